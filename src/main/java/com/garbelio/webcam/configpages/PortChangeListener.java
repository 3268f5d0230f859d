/*
 * Validates and stores the server port typed into a text preference, then shows the port read back
 * from AppSettings as its summary.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class PortChangeListener implements Preference.OnPreferenceChangeListener {
    PortChangeListener(LocalConfiguration configuration, EditTextPreference preference) {
        localConfiguration = configuration;
        portPreference = preference;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj) {
        try {
            String text = (String)obj;
            // Non-numeric text makes Integer.valueOf throw, so "8080" is saved as 8080 while "abc"
            // falls to the catch.
            AppSettings.setInt(ConfigKey.Port, Integer.valueOf(text).intValue());
            portPreference.setSummary(String.valueOf(AppSettings.getInt(ConfigKey.Port)));
            return true;
        }
        catch(Exception exception) {
            // Returning false rejects the change, so the preference keeps its previous value and
            // summary.
            return false;
        }
    }

    final LocalConfiguration localConfiguration;
    final EditTextPreference portPreference;
}
