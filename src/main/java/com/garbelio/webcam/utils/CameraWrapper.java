/*
 * Wraps the platform Camera behind CameraHandle, passing each call straight to it and keeping the
 * camera's settings object. The constructor opens the camera and either builds fresh settings or
 * rebinds ones taken from an earlier instance.
 */
package com.garbelio.webcam.utils;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraWrapper implements CameraHandle {

	@Override
	@SuppressWarnings("deprecation")
	public final void addCallbackBuffer(byte[] buffer) {
		camera.addCallbackBuffer(buffer);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void setPreviewDisplay(SurfaceHolder holder) throws IOException {
		camera.setPreviewDisplay(holder);
		
		// device-specific orientation correction for the back camera
		if (!frontFacing && Build.DEVICE.equals("bullhead")) {
			camera.setDisplayOrientation(180);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void startPreview() {
		camera.startPreview();
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void cancelAutoFocus() {
		camera.cancelAutoFocus();
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void setPreviewCallback(PreviewCallback callback) {
		camera.setPreviewCallbackWithBuffer(callback);
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void setPictureCallback(PictureCallback callback) {
		camera.takePicture(null, null, callback);
	}

	@Override
	public final void release() {
		camera.release();
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void setAutoFocusCallback(AutoFocusCallback callback) {
		// Starts an autofocus run, and the callback gets the result.
		camera.autoFocus(callback);
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void stopPreview() {
		camera.stopPreview();
	}

	boolean frontFacing;
	Camera camera;
	BuiltInCameraSettings params;
	@Override
	public final CameraSettings getFrameInfo() {
		return params;
	}
	
	/**
	 * A RuntimeException from opening is swallowed, so every open failure comes out as an
	 * IOException.
	 */
	public CameraWrapper(boolean frontFacing, CameraSettings reuseParams) throws IOException {
		this.frontFacing = frontFacing;
		camera = null;
		
		try {
			// open actual camera instance through supporting class
			camera = BuiltInCameraSettings.openCamera(frontFacing);
		} catch (RuntimeException re) {
			// failure is reported by the null check below
		}
		if (camera == null) {
			throw new IOException("Cannot open camera");
		}

		// optionally transfer parameters from previous instance
		if (reuseParams == null || !(reuseParams instanceof BuiltInCameraSettings)) {
			// create fresh instance
			params = new BuiltInCameraSettings(this);
		}
		else {
			// bind the previous parameters to this camera
			params = (BuiltInCameraSettings)reuseParams;
			params.loadCapabilities(this);
		}
	}
}
