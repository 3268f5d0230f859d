package com.garbelio.webcam.utils;

/**
 * Result of CameraFactory.openCamera, called on the factory's worker thread.
 */
public interface CameraCallback {
	void onCameraOpened(CameraHandle camera);

	void onCameraFailed(Exception e);
}
