/*
 * Keeps no state; each run only calls attachPreview on the owning Rolling.
 */
package com.garbelio.webcam;

/** Posted on the preview view: once it is laid out, the camera preview is attached to it. */
final class PreviewReadyRunnable implements Runnable {
	final Rolling owner;

	PreviewReadyRunnable(Rolling r) {
		this.owner = r;
	}

	@Override
	public final void run() {
		owner.attachPreview();
	}
}
