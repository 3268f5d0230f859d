package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Focus entry: read-only, it shows the focus mode in use. Focusing itself is a controller action.
 */
final class FocusSetting extends SettingHandler
{
    @Override final String getDisplayValue(CameraSettings3 settings)
    {
        if (isAudioOnlyMode() || !settings.focusModeSupported)
            return null;
        return settings.getFocusMode();
    }

    @Override final void populateOptions(CameraSettings3 settings, Context context, ChoiceList dest)
    {
    }
}
