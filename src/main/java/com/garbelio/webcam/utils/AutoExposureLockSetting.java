/*
 * Exposes the auto exposure lock of BuiltInCameraSettings as a two-choice setting: display reads
 * the stored state, the on/off choices are offered only when the camera supports the lock, and a
 * chosen string is written back through setAutoExposureLock.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Setting handler for the auto exposure lock, "on" or "off".
 */
final class AutoExposureLockSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if (isAudioOnlyMode() || !settings.autoExposureLockSupported)
            return null;
        return settings.state.autoExposureLock ? "on" : "off";
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        if (settings.autoExposureLockSupported)
            dest.entries = dest.defaults = dest.values = CameraSettings.onOffValues;
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        // Only the exact string "on" locks; null or any other text unlocks. The result is false,
        // with nothing changed, when the camera lacks the lock.
        return settings.setAutoExposureLock("on".equals(value));
    }
}
