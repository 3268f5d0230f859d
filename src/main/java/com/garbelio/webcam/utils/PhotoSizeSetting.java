/*
 * Reads and writes the requested photo size using the camera's supported picture sizes, matched as
 * "WIDTHxHEIGHT" text.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import java.util.List;

/**
 * Setting handler for the photo resolution, "WIDTHxHEIGHT" among the supported picture sizes.
 */
final class PhotoSizeSetting extends BuiltInSettingHandler
{
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if (isAudioOnlyMode())
            return null;
        return settings.getPhotoSize().toString();
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        List<Dimensions> sizes = settings.getPhotoSizes();
        String[] array = new String[sizes.size()];
        for (int i = 0; i < array.length; i++)
            array[i] = sizes.get(i).toString();
        // One array serves as entries, labels and values, so a size is stored and shown as the
        // same text, for example "1920x1080".
        dest.entries = dest.defaults = dest.values = array;
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        for (Object o : settings.getPhotoSizes()) {
            Dimensions d = (Dimensions) o;
            if (d.toString().equals(value)) {
                // Stores a copy, so the listed size object is not shared with the state.
                settings.state.photoSize = new Dimensions(d.width, d.height);
                return true;
            }
        }
        return false;
    }
}
