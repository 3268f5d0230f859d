/*
 * Shows the focus mode in use, or null in audio-only mode or without focus-mode support. It offers
 * no options, so getSettingTable flags it with noValuesFlag.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Focus entry: read-only, it shows the focus mode in use. Focusing itself is a controller action.
 */
final class FocusSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if (isAudioOnlyMode() || !settings.focusModeSupported)
            return null;
        return settings.getFocusMode();
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
    }
}
