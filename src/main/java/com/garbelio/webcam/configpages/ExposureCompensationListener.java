/*
 * Saves the exposure compensation list choice as an int and shows the summary text passed in by
 * the caller.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class ExposureCompensationListener implements PreferenceUpdater {
    ExposureCompensationListener(CameraConfiguration cameraConfiguration) {
        this.cameraConfiguration = cameraConfiguration;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int index, String summary, boolean firstTime) {
        final ListPreference listPreference = (ListPreference)preference;
        final int val = ((Integer)value).intValue();
        // When firstTime is true only the summary is refreshed, so the initial call leaves the
        // stored value untouched.
        if(!firstTime)
            AppSettings.setInt(ConfigKey.ExposureCompensation, val);

        listPreference.setSummary(summary);
    }
    
    final CameraConfiguration cameraConfiguration;

}
