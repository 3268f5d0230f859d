/*
 * Reads and writes the focus point in the camera state, but only where focus areas are supported.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Setting handler for the focus point, "x,y" in the camera's -1000..1000 area coordinates.
 */
final class FocusRegionSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        // Only focusX is tested for the unset mark, because setValue always writes both
        // coordinates together.
        if (isAudioOnlyMode() || !settings.focusAreasSupported || settings.state.focusX == -1001)
            return null;
        return settings.state.focusX + "," + settings.state.focusY;
    }

    /**
     * Offers no option list, so getSettingTable marks the setting with noValuesFlag.
     */
    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        if (!settings.focusAreasSupported || value == null)
            return false;
        // Example: "100, -200" gives x 100 and y -200 after trim. "1200,0" fails the range test.
        // "5" throws on parts[1], and the catch returns false.
        String[] parts = value.split(",");
        try {
            int x = Integer.parseInt(parts[0].trim());
            int y = Integer.parseInt(parts[1].trim());
            if (Math.abs(x) > 1000 || Math.abs(y) > 1000)
                return false;
            settings.state.focusX = x;
            settings.state.focusY = y;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
