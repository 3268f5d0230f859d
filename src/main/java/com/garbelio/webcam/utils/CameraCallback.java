/*
 * Receives an asynchronous camera open's outcome: a handle or the exception.
 */
package com.garbelio.webcam.utils;

/**
 * Result of CameraFactory.openCamera, called on the main thread.
 */
public interface CameraCallback {
	void onCameraOpened(CameraHandle camera);

	void onCameraFailed(Exception e);
}
