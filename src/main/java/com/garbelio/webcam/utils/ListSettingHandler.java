/*
 * Exposes zoom as a choice setting whose stored value is an index into the zoom levels, not the
 * level itself.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import java.util.List;

final class ListSettingHandler extends BuiltInSettingHandler {

	@Override
	final String getDisplayValue(BuiltInCameraSettings settings) {
		if (isAudioOnlyMode())
			return null;
		if (!settings.zoomSupported)
			return null;
		return Integer.toString(settings.getZoomIndex());
	}

	@Override
	final void populateOptions(BuiltInCameraSettings settings, Context ctx, ChoiceList result) {
		if (!settings.zoomSupported)
			return;
		List<Integer> opts = settings.getZoomLevels();
		result.entries = new String[opts.size()];
		result.defaults = new String[opts.size()];
		result.values = new String[opts.size()];	
		// For a level of 150 at index 3, the entry is "150", the value is "3" and the default is
		// "1.5".
		for ( int i = 0; i < opts.size(); i++ ) {
			int val = opts.get(i);
			result.entries[i] = Integer.toString(val);
			result.values[i] = Integer.toString(i);
			result.defaults[i] = Double.toString(val / 100.0d);
		}
	}

	@Override
	final boolean setValue(BuiltInCameraSettings settings, String value) {
		if (!settings.zoomSupported)
			return false;
		try {
			// Non-numeric input and indices outside 0 to size-1 return false. For example, with 5
			// levels, "5" is rejected.
			int i = Integer.parseInt(value);
			if (i < 0 || i >= settings.getZoomLevels().size())
				return false;
			settings.state.zoom = i;
			return true;
		}
		catch(NumberFormatException nfe) {
			return false;
		}
	}

}
