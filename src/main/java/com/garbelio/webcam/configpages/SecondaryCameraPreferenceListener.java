/*
 * Stores a new secondary camera choice and rebuilds the camera list. The summary is set on every
 * call, while settings change only on a user edit.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class SecondaryCameraPreferenceListener implements PreferenceUpdater {
    final CameraConfiguration configuration;

    SecondaryCameraPreferenceListener(CameraConfiguration cc) {
        configuration = cc;
    }

    @Override
    public void updatePreference(Preference pref, Object edit, int index, String summary, boolean isInitialUpdate) {
        ListPreference list = (ListPreference) pref;
        String value = (String) edit;
        list.setSummary(summary);
        if(!isInitialUpdate) {
            // Choosing the current primary swaps the two: with primary A and secondary B, picking
            // A gives primary B and secondary A. Primary is written first, so it takes the old
            // secondary before that value is overwritten.
            if(value.equals(AppSettings.getString(TextPreference.PrimaryCamera))) {
                AppSettings.setString(TextPreference.PrimaryCamera, AppSettings.getString(TextPreference.SecondaryCamera));
            }
            AppSettings.setString(TextPreference.SecondaryCamera, value);
            configuration.initCameraList();
        }
    }
}
