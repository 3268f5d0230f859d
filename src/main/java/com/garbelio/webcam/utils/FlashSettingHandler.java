/*
 * Exposes the camera's flash mode as a choice setting, listing only the modes the device supports.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.ArrayResources;

final class FlashSettingHandler extends BuiltInSettingHandler {

	@Override
	final String getDisplayValue(BuiltInCameraSettings settings) {
		if (isAudioOnlyMode())
			return null;
		if (!settings.flashModeSupported)
			return null;
		return settings.getFlashMode();
	}

	@Override
	final void populateOptions(BuiltInCameraSettings settings, Context ctx, ChoiceList result) {
		if (!settings.flashModeSupported)
			return;

		// values and entries share one array. defaults holds the matching label for each value
		// from the flash_modes resource.
		result.values = settings.supportedFlashModes.toArray(new String[0]);
		result.entries = result.values; 

		result.defaults = CheatUtils.resolveLabels(ctx, ArrayResources.flash_modes, result.values).toArray(new String[0]);
	}

	@Override
	final boolean setValue(BuiltInCameraSettings settings, String value) {
		// Only a supported mode is stored. Anything else returns false and leaves the state
		// unchanged.
		if (settings.flashModeSupported && BuiltInCameraSettings.containsString(settings.supportedFlashModes, value)) {
			settings.state.flashMode = value;
			return true;
		}
		return false;
	}

}
