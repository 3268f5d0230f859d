/*
 * Exposes exposure compensation as a choice of every integer step between the camera's minimum and
 * maximum.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

final class RangeSettingHandler extends BuiltInSettingHandler {

	@Override
	final String getDisplayValue(BuiltInCameraSettings settings) {
		if (isAudioOnlyMode())
			return null;
		if (!settings.exposureCompensationSupported)
			return null;
		return Integer.toString(settings.getExposureCompensation());
	}

	@Override
	final void populateOptions(BuiltInCameraSettings settings, Context ctx, ChoiceList result) {
		if (!settings.exposureCompensationSupported)
			return;
		
		// The range is inclusive, so min -2 and max 2 gives five strings, "-2" through "2".
		// values, defaults and entries all share this one array.
		result.values = new String[settings.maxExposureCompensation - settings.minExposureCompensation + 1];
		result.defaults = result.values;
		result.entries = result.values;
		for ( int i = 0; i < result.values.length; i++ ) {
			result.values[i] = Integer.toString(settings.minExposureCompensation + i);
		}
	}

	@Override
	final boolean setValue(BuiltInCameraSettings settings, String _value) {
		try {
			// Parsing comes first, so non-numeric text returns false even when compensation is
			// unsupported.
			int value = Integer.parseInt(_value); 
			if (settings.exposureCompensationSupported
				&& value <= settings.maxExposureCompensation
				&& value >= settings.minExposureCompensation) {
				// A value in range is stored, and the enabled flag is set with it. Values out of
				// range return false and leave both unchanged.
				settings.state.exposureCompensation = value;
				settings.state.exposureCompensationEnabled = true;
				return true;
			}
		}
		catch(NumberFormatException nfe) {
			return false;
		}
		return false;
	}


}
