/*
 * Stores a new primary camera choice and rebuilds the camera list. The summary is updated on every
 * call, including the initial one, while settings change only on a user edit.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class PrimaryCameraPreferenceListener implements PreferenceUpdater {
    final CameraConfiguration configuration;

    PrimaryCameraPreferenceListener(CameraConfiguration cc) {
        configuration = cc;
    }

    @Override
    public void updatePreference(Preference pref, Object edit, int index, String summary, boolean isInitialUpdate) {
        ListPreference list = (ListPreference) pref;
        String value = (String) edit;
        list.setSummary(summary);
        if(!isInitialUpdate) {
            // Picking the camera that is currently secondary swaps the two: primary A with
            // secondary B becomes primary B with secondary A. Secondary is written first, because
            // it must take the old primary before that value is overwritten.
            if(value.equals(AppSettings.getString(TextPreference.SecondaryCamera))) {
                AppSettings.setString(TextPreference.SecondaryCamera, AppSettings.getString(TextPreference.PrimaryCamera));
            }
            AppSettings.setString(TextPreference.PrimaryCamera, value);
            configuration.initCameraList();
        }
    }
}
