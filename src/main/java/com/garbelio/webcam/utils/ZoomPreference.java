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

    ZoomPreference(UvcCameraSettings owner) {
        this.owner = owner;
    }

    @Override
    final String getValue(CameraSettings settings,
            Context context) {
        // The value is the index into the options list, as the option values are.
        return (isAudioOnlyMode()) || (settings.getZoomLevels().size() <= 1) ? null :
                Integer.toString(settings.getZoomIndex());
    }

    @Override
    final void fillOptions(CameraSettings settings,
            Context context, ChoiceList choices) {
        if(settings.getZoomLevels().size() <= 1) return;
        List zoomLevels = settings.getZoomLevels();
        choices.entries = new String[zoomLevels.size()];
        choices.defaults = new String[zoomLevels.size()];
        choices.values = new String[zoomLevels.size()];
        for(int i = 0; i < zoomLevels.size(); i++) {
            int j = ((Integer) zoomLevels.get(i)).intValue();
            choices.entries[i] = Integer.toString(j);
            // Stored values are list indexes, which setValue passes back to setZoomIndex, while
            // entries show the raw zoom level. Defaults hold the level divided by 100, so 250
            // becomes "2.5".
            choices.values[i] = Integer.toString(i);
            choices.defaults[i] = Double.toString(j / 100.0D);
        }
    }

    @Override
    final boolean setValue(CameraSettings settings, String value) {
        // Non-numeric input returns false.
        if(settings.getZoomLevels().size() <= 1) return false;
        try {
            return settings.setZoomIndex(Integer.parseInt(value));
        } catch(NumberFormatException e) {
        }
        return false;
    }
}
