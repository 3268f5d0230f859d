/*
 * Adapts the generic CameraSettingHandler calls for built-in settings: the final overrides cast
 * and forward to the typed hooks, so subclasses implement getDisplayValue and populateOptions and
 * override the typed setValue only when writable.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Narrows each call to BuiltInCameraSettings. Any other CameraSettings type throws ClassCastException.
 */
public abstract class BuiltInSettingHandler extends CameraSettingHandler {

	protected BuiltInSettingHandler() {
	}

	@Override
	final String getValue(CameraSettings settings, Context context) {
		return getDisplayValue((BuiltInCameraSettings)settings);
	}

	abstract String getDisplayValue(BuiltInCameraSettings settings);

	@Override
	final void fillOptions(CameraSettings settings, Context context, ChoiceList choices) {
		populateOptions((BuiltInCameraSettings)settings, context, choices);
	}

	abstract void populateOptions(BuiltInCameraSettings settings, Context context,	ChoiceList choices);

	@Override
	final boolean setValue(CameraSettings settings, String value) {
		// The cast makes overload resolution pick the BuiltInCameraSettings overload below, so
		// this call does not recurse.
		return setValue((BuiltInCameraSettings)settings, value);
	}

	/**
	 * By default the setting is read-only and every write returns false.
	 */
	boolean setValue(BuiltInCameraSettings settings, String value) {
		return false;
	}

}
