package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Narrows each call to CameraSettings3. Any other CameraSettings type throws ClassCastException.
 */
public abstract class SettingHandler extends SettingHandler2 {

	protected SettingHandler() {
	}

	@Override
	final String getValue(CameraSettings settings, Context context) {
		return getDisplayValue((CameraSettings3)settings);
	}

	abstract String getDisplayValue(CameraSettings3 settings);

	@Override
	final void fillOptions(CameraSettings settings, Context context, ChoiceList choices) {
		populateOptions((CameraSettings3)settings, context, choices);
	}

	abstract void populateOptions(CameraSettings3 settings, Context context,	ChoiceList choices);

	@Override
	final boolean setValue(CameraSettings settings, String value) {
		return setValue((CameraSettings3)settings, value);
	}

	/**
	 * By default the setting is read-only and every write returns false.
	 */
	boolean setValue(CameraSettings3 settings, String value) {
		return false;
	}

}
