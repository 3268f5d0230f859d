/*
 * Common interface for built-in and USB cameras. Callers set a display and callbacks, start or
 * stop the preview, and finish with release. getFrameInfo gives the camera's CameraSettings.
 */
package com.garbelio.webcam.utils;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * An opened camera: preview, photo and focus calls, and the settings read from it.
 */
public interface CameraHandle {
	void addCallbackBuffer(byte[] buffer);

	void setPreviewDisplay(SurfaceHolder holder) throws IOException;

	void startPreview();

	void stopPreview();

	void cancelAutoFocus();

	void setPreviewCallback(Camera.PreviewCallback callback);

	void setPictureCallback(Camera.PictureCallback callback);

	void release();

	void setAutoFocusCallback(Camera.AutoFocusCallback callback);

	CameraSettings getFrameInfo();
}
