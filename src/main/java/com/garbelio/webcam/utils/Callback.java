package com.garbelio.webcam.utils;

import android.hardware.Camera.PreviewCallback;

/**
 * @brief frame callback
 */
public interface Callback extends PreviewCallback {
	/**
	 * @brief a new video frame is ready
	 */
	public void onFrameAvailable();
}
