package com.serenegiant.usb;

import java.nio.ByteBuffer;

/**
 * Part of the plain stand-in for the UVC camera library (see UVCCamera): receives the preview
 * frames of a UVCCamera.
 */
public interface IFrameCallback {
	/** One frame, from position 0 to its limit; valid only during the call. */
	void onFrame(ByteBuffer frame);
}
