/*
 * Links the white balance option to BuiltInCameraSettings: the current setting is read for
 * display, supported settings fill a ChoiceList, and a chosen one is stored in settings.state only
 * if listed.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.resources.ArrayIds;

import java.util.List;

/**
 * Setting handler for the white balance.
 */
final class WhiteBalanceSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        // Audio-only mode returns null, so no white balance is shown.
        if(isAudioOnlyMode())
            return null;

        if (settings.whiteBalanceSupported)
            return settings.getWhiteBalance();
        else
            return null;
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        if (settings.whiteBalanceSupported) {
            dest.values = settings.supportedWhiteBalances.toArray(new String[0]);
            // Values and entries are one shared array; when unsupported, none of dest is filled.
            dest.entries = dest.values;

            List<String> defaults = CheatUtils.resolveLabels(context, ArrayIds.white_balance_set, dest.values);
            dest.defaults = defaults.toArray(new String[0]);
        }
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        if (settings.whiteBalanceSupported) {
            // Unlisted values return false and leave state.whiteBalance as it was.
            if (BuiltInCameraSettings.containsString(settings.supportedWhiteBalances, value)) {
                settings.state.whiteBalance = value;
                return true;
            }
        }

        return false;
    }
}
