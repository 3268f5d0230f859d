/*
 * Links the focus mode option to BuiltInCameraSettings: the current mode is shown, supported modes
 * fill a ChoiceList, and setValue writes settings.state.focusMode only for a mode in that list.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.ArrayIds;

import java.util.List;

/**
 * Setting handler for the focus mode.
 */
final class FocusModeSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if(isAudioOnlyMode())
            return null;

        if (settings.focusModeSupported)
            return settings.getFocusMode();
        else
            return null;
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        // When focus modes are unsupported, dest keeps whatever it held.
        if (settings.focusModeSupported) {
            dest.values = settings.supportedFocusModes.toArray(new String[0]);
            // Entries are the same array object as values, so the raw mode strings double as
            // display entries.
            dest.entries = dest.values;

            List<String> defaults = CheatUtils.resolveLabels(context, ArrayIds.focus_modes, dest.values);
            dest.defaults = defaults.toArray(new String[0]);
        }
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        if (settings.focusModeSupported) {
            // An unknown mode returns false without touching state.
            if (BuiltInCameraSettings.containsString(settings.supportedFocusModes, value)) {
                settings.state.focusMode = value;
                return true;
            }
        }

        return false;
    }
}
