/*
 * Keeps the photo size preference and the stored size in step. On a user change it looks up the
 * chosen text among the photo size choices and stores that size. On every call, the summary shows
 * the chosen text.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;

import java.util.List;

final class PhotoSizePreferenceListener implements PreferenceUpdater {
    final CameraConfiguration configuration;
    final List choices;

    PhotoSizePreferenceListener(CameraConfiguration cc, List lc) {
        configuration = cc;
        choices = lc;
    }

    @Override
    public void updatePreference(Preference pref, Object edit, int index, String summary, boolean isInitialUpdate) {
        ListPreference list = (ListPreference) pref;
        String value = (String) edit;
        // The initial update only sets the summary, so opening the screen does not rewrite the
        // stored size.
        if(!isInitialUpdate) {
            Dimensions res = CameraConfiguration.findResolution(value, choices);
            AppSettings.setSize(ContentType.Photo, res.width, res.height);
        }
        list.setSummary(value);
    }
}
