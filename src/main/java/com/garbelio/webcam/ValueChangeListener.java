/*
 * MainController calls it from notifyChanged, and only once settings exist.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.CameraSettings;

/** Told when a camera setting changes; a null key means all of them. */
public interface ValueChangeListener {
	void onValueChanged(CameraSettings settings, CameraParameterKey key);
}
