/*
 * Base of the per-setting handlers that CameraSettings finds in its handler column. setValue
 * answers false to reject a value, and isAudioOnlyMode lets handlers hide video settings.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.webcam.AudioMode;

/**
 * Reads, lists and writes one camera setting of a CameraSettings object.
 */
public abstract class CameraSettingHandler {

	/** The current value as text, or null when the setting has none. */
	abstract String getValue(CameraSettings settings, Context context);

	abstract void fillOptions(CameraSettings settings, Context context, ChoiceList choices);

	abstract boolean setValue(CameraSettings settings, String value);

	static boolean isAudioOnlyMode() {
		return AppSettings.getInt(ConfigKey.AudioMode) == AudioMode.AudioOnly.id;
	}
}
