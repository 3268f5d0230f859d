/*
 * Checks and stores the interval typed into the fps preference. The text is parsed as seconds,
 * converted to whole milliseconds, saved under ConfigKey.Fps, and then the supplied runnable
 * refreshes the display.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class FpsPreferenceChangeListener implements OnPreferenceChangeListener {
    final CameraConfiguration configuration;
    final Runnable onChanged;

    FpsPreferenceChangeListener(CameraConfiguration cc, Runnable run) {
        configuration = cc;
        onChanged = run;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            String str = (String) newValue;
            double val = Double.valueOf(str);
            // Values below 0.1 are raised to 0.1, so "0.05" stores 100 and "1.5" stores 1500. Text
            // that does not parse, or null, lands in the catch and returns false, so the
            // preference keeps its old value.
            double min = Math.max(0.1, val);
            int msec = (int) (min * 1000);
            AppSettings.setInt(ConfigKey.Fps, msec);
            onChanged.run();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
