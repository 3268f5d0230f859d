/*
 * Delivers each UVC frame to a Camera.PreviewCallback by copying it into the oldest buffer queued
 * on the owner, dropping the frame when no buffer is queued.
 */
package com.garbelio.webcam.utils;

import android.hardware.Camera;

import com.serenegiant.usb.IFrameCallback;

import java.nio.ByteBuffer;

final class UvcFrameAdapter implements IFrameCallback {
		final UvcCameraDevice owner;
		final Camera.PreviewCallback callback;

		UvcFrameAdapter(UvcCameraDevice camera, Camera.PreviewCallback cb) {
			owner = camera;
			callback = cb;
		}

		@Override
		public final void onFrame(ByteBuffer frame) {
			final byte []buf = (byte []) owner.pendingFrames.pollFirst();
			// A used buffer is not requeued, so the caller must return it through
			// addCallbackBuffer to receive more frames.
			if (buf == null)
				return;
			// Copies as much of the frame as the buffer holds.
			frame.get(buf, 0, Math.min(buf.length, frame.remaining()));
			callback.onPreviewFrame(buf, null);
		}
	}
