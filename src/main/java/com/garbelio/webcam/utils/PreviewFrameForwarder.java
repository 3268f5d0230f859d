/*
 * Forwards each frame's settings to the owner's cameraSource, and drops frames while no source is
 * set.
 */
package com.garbelio.webcam.utils;

import com.garbelio.webcam.FrameSink;

/**
 * Hands each preview frame's settings to the CamPreview's camera source.
 */
final class PreviewFrameForwarder implements FrameSink {
	final CamPreview owner;

	PreviewFrameForwarder(CamPreview owner) {
		this.owner = owner;
	}

	@Override
	public void onFrame(CameraSettings settings) {
		if (owner.cameraSource != null) owner.cameraSource.onFrame(settings);
	}
}
