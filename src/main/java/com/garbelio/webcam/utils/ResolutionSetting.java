/*
 * Offers, reads and sets the video size from the camera's supported resolutions, all written as
 * "WIDTHxHEIGHT" text. A change on a live camera restarts it.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.webcam.Interop;
import com.garbelio.webcam.MainController;

import java.util.List;

/**
 * Setting handler for the video resolution.
 */
final class ResolutionSetting extends BuiltInSettingHandler
{
    /**
     * Returns null in audio-only mode. Otherwise it gives the current size as "WIDTHxHEIGHT", so
     * 1280 by 720 reads "1280x720".
     */
    @Override final String getDisplayValue(BuiltInCameraSettings settings)
    {
        if(isAudioOnlyMode())
            return null;

        Dimensions r = settings.getResolution();
        return r.width + "x" + r.height; //$NON-NLS-1$
    }

    @Override final void populateOptions(BuiltInCameraSettings settings, Context context, ChoiceList dest)
    {
        // The options follow the order that getResolutions returns.
        List<Dimensions> supportRes = settings.getResolutions();
        int n = supportRes.size();
        String[] array = new String[n];

        for (int i = 0; i < n; i++) {
            Dimensions d = supportRes.get(i);
            array[i] = d.width + "x" + d.height; //$NON-NLS-1$
        }

        // Entries, defaults and values share one array, so each option is shown and stored as the
        // same "WIDTHxHEIGHT" text.
        dest.entries = dest.defaults = dest.values = array;
    }

    @Override final boolean setValue(BuiltInCameraSettings settings, String value)
    {
        List<Dimensions> supportRes = settings.getResolutions();
        for (int i = 0, n = supportRes.size(); i < n; i++) {
            Dimensions d = supportRes.get(i);
            // Only the exact text built in populateOptions matches. An unknown size returns false
            // and leaves the state unchanged.
            if ((d.width + "x" + d.height).equals(value)) { //$NON-NLS-1$
                // Stores the listed object itself, unlike PhotoSizeSetting, which stores a copy.
                settings.state.videoSize = d;

                // With no open camera, only the stored state changes.
                if (settings.camera != null) {
                    // Pause motion detection, then restart the camera with the new resolution
                    Interop.inhibitMotionDetection();
                    // Runs for every matching value, even one equal to the current size.
                    MainController.restart();
                }
                // Returns true even when no camera is open, because the state change alone is the
                // result.
                return true;
            }
        }

        return false;
    }
}
