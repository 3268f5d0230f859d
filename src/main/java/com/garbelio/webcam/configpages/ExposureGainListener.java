/*
 * Keeps the exposure gain setting at 0.1 or more: the clamped double is saved unless the flag is
 * set, then written into the summary template in place of $VAL.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class ExposureGainListener implements PreferenceUpdater {
    ExposureGainListener(NightVisionConfiguration configuration) {
        nightVisionConfiguration = configuration;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int i, String summary, boolean flag) {
        EditTextPreference edittextpreference = (EditTextPreference)preference;
        // Values below the floor, such as 0 or -2.5, become 0.1, and String.valueOf then shows it
        // as "0.1".
        Double gain = Math.max(((Double)value).doubleValue(), 0.1);
        if(!flag)
            AppSettings.setDouble(TextPreference.ExposureGain, gain.doubleValue());
        edittextpreference.setSummary(nightVisionConfiguration.getString(0x7f060176).replace("$VAL", String.valueOf(gain)));
    }

    final NightVisionConfiguration nightVisionConfiguration;
}
