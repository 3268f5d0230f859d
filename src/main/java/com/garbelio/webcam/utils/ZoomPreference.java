package com.garbelio.webcam.utils;

import android.content.Context;

import java.util.List;

/**
 * Zoom entry in the settings list. It has no value and no options when there is one option or
 * fewer.
 */
final class ZoomPreference
        extends CameraSettingHandler {
    final UvcCameraSettings owner;

    ZoomPreference(UvcCameraSettings paramManager) {
        this.owner = paramManager;
    }

    @Override
    final String getValue(CameraSettings paramCameraSettings,
            Context paramContext) {
        // The value is the index into the options list, as the option values are.
        return (isAudioOnlyMode()) || (paramCameraSettings.getOptions().size() <= 1) ? null :
                Integer.toString(paramCameraSettings.getSettingCount());
    }

    @Override
    final void fillOptions(CameraSettings paramCameraSettings,
            Context paramContext, ChoiceList paramChoiceList) {
        if(paramCameraSettings.getOptions().size() <= 1) return;
        List localList = paramCameraSettings.getOptions();
        paramChoiceList.entries = new String[localList.size()];
        paramChoiceList.defaults = new String[localList.size()];
        paramChoiceList.values = new String[localList.size()];
        for(int i = 0; i < localList.size(); i++) {
            int j = ((Integer) localList.get(i)).intValue();
            paramChoiceList.entries[i] = Integer.toString(j);
            // Stored values are list indexes, which setValue passes back to checkSupport, while
            // entries show the raw zoom level. Defaults hold the level divided by 100, so 250
            // becomes "2.5".
            paramChoiceList.values[i] = Integer.toString(i);
            paramChoiceList.defaults[i] = Double.toString(j / 100.0D);
        }
    }

    @Override
    final boolean setValue(CameraSettings paramCameraSettings, String paramString) {
        // Non-numeric input returns false.
        if(paramCameraSettings.getOptions().size() <= 1) return false;
        try {
            return paramCameraSettings.checkSupport(Integer.parseInt(paramString));
        } catch(NumberFormatException localNumberFormatException) {
        }
        return false;
    }
}
