/*
 * A single callback taking the current CameraSettings, registered through MainController messages
 * 25 and 77.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.CameraSettings;

/** Receives the camera's settings from the camera thread, as a status or frame callback. */
public interface FrameSink {
	void onFrame(CameraSettings settings);
}
