package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Setting handler for the auto exposure lock, "on" or "off".
 */
final class AutoExposureLockSetting extends SettingHandler
{
    @Override final String getDisplayValue(CameraSettings3 settings)
    {
        if (isAudioOnlyMode() || !settings.autoExposureLockSupported)
            return null;
        return settings.state.autoExposureLock ? "on" : "off";
    }

    @Override final void populateOptions(CameraSettings3 settings, Context context, ChoiceList dest)
    {
        if (settings.autoExposureLockSupported)
            dest.entries = dest.defaults = dest.values = CameraSettings.onOffValues;
    }

    @Override final boolean setValue(CameraSettings3 settings, String value)
    {
        return settings.setAutoExposureLock("on".equals(value));
    }
}
