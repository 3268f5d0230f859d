/*
 * Links the antibanding option to BuiltInCameraSettings: the current mode is read for display, the
 * supported modes fill a ChoiceList, and a chosen mode is stored in settings.state only if that
 * list contains it.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.ArrayIds;

import java.util.List;

/**
 * Setting handler for the antibanding mode.
 */
final class AntibandingSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if(isAudioOnlyMode())
            return null;

        if (settings.antibandingSupported)
            return settings.getAntibanding();
        else
            return null;
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        if (settings.antibandingSupported) {
            // Without support dest is left untouched; otherwise entries and values share one
            // array, so each option shows its raw mode string.
            dest.values = settings.supportedAntibandings.toArray(new String[0]);
            dest.entries = dest.values;

            List<String> defaults = CheatUtils.resolveLabels(context, ArrayIds.antibanding_modes, dest.values);
            dest.defaults = defaults.toArray(new String[0]);
        }
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        if (settings.antibandingSupported) {
            // A mode missing from the list returns false and leaves state.antibanding unchanged.
            if (BuiltInCameraSettings.containsString(settings.supportedAntibandings, value)) {
                settings.state.antibanding = value;
                return true;
            }
        }

        return false;
    }
}
