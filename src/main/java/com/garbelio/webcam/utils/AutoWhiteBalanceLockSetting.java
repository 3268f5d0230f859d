/*
 * Exposes the auto white balance lock of BuiltInCameraSettings as a two-choice setting: display
 * reads the stored state, the on/off choices are offered only when the lock is supported, and a
 * chosen string goes back through setAutoWhiteBalanceLock.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Setting handler for the auto white balance lock, "on" or "off".
 */
final class AutoWhiteBalanceLockSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if (isAudioOnlyMode() || !settings.autoWhiteBalanceLockSupported)
            return null;
        return settings.state.autoWhiteBalanceLock ? "on" : "off";
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        if (settings.autoWhiteBalanceLockSupported)
            dest.entries = dest.defaults = dest.values = CameraSettings.onOffValues;
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        // Any value except the exact string "on", null included, unlocks. A false result means the
        // lock is unsupported and neither state nor parameters changed.
        return settings.setAutoWhiteBalanceLock("on".equals(value));
    }
}
