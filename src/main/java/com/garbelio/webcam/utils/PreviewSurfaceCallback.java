/*
 * The surface holder calls these methods. Create and change both try attach, and destroy only
 * clears surfaceAttached.
 */
package com.garbelio.webcam.utils;

import android.view.SurfaceHolder;

/**
 * Attaches the camera preview to CamPreview's surface once the surface exists, unless the preview
 * goes to the server's surface.
 */
final class PreviewSurfaceCallback implements SurfaceHolder.Callback {
	final CamPreview owner;

	PreviewSurfaceCallback(CamPreview owner) {
		this.owner = owner;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		attach();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		attach();
	}

	private void attach() {
		// A pending resume attaches even when the server surface is used. If attachSurface fails,
		// resumePending stays set, so the next surfaceChanged retries.
		if ((!owner.useServerSurface && owner.isCameraReady()) || owner.resumePending) {
			if (owner.attachSurface()) {
				owner.surfaceAttached = true;
				owner.resumePending = false;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		owner.surfaceAttached = false;
	}
}
