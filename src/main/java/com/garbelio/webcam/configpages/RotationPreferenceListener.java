/*
 * Stores the chosen rotation as its index in the list preference, not as the entry value. The
 * summary is always set to the passed summary text.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class RotationPreferenceListener implements PreferenceUpdater {
    final CameraConfiguration configuration;

    RotationPreferenceListener(CameraConfiguration cc) {
        configuration = cc;
    }

    @Override
    public void updatePreference(Preference pref, Object edit, int index, String summary, boolean isInitialUpdate) {
        ListPreference list = (ListPreference) pref;
        // Skipped on the initial update, so showing the screen leaves the saved rotation
        // untouched.
        if(!isInitialUpdate) {
            AppSettings.setInt(ConfigKey.Rotation, index);
        }
        list.setSummary(summary);
    }
}
