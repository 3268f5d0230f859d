/*
 * Reads, lists and sets the scene mode from the camera's supported modes. Without scene-mode
 * support it shows nothing, offers nothing and rejects every value.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

/**
 * Setting handler for the scene mode. The camera's mode names serve as their own labels.
 */
final class SceneModeSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if (isAudioOnlyMode() || !settings.sceneModeSupported)
            return null;
        return settings.getSceneMode();
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        if (settings.sceneModeSupported) {
            // Without support dest stays empty, which getSettingTable marks with noValuesFlag.
            dest.values = settings.supportedSceneModes.toArray(new String[0]);
            dest.entries = dest.defaults = dest.values;
        }
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        // Only a name from supportedSceneModes is accepted; any other value leaves state.sceneMode
        // unchanged.
        if (settings.sceneModeSupported
                && BuiltInCameraSettings.containsString(settings.supportedSceneModes, value)) {
            settings.state.sceneMode = value;
            return true;
        }
        return false;
    }
}
