/*
 * Keeps the exposure steps setting at 1 or more: the clamped int is saved unless the flag is set,
 * then shown in the summary template in place of $VAL.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class ExposureStepsListener implements PreferenceUpdater {
    ExposureStepsListener(NightVisionConfiguration configuration) {
        nightVisionConfiguration = configuration;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int i, String summary, boolean flag) {
        EditTextPreference edittextpreference = (EditTextPreference)preference;
        // A floor of 1 turns 0 or -3 into 1, so the stored step count is never zero; there is no
        // upper limit.
        Integer integer = Math.max(((Integer)value).intValue(), 1);
        if(!flag)
            AppSettings.setInt(ConfigKey.ExposureSteps, integer.intValue());
        edittextpreference.setSummary(nightVisionConfiguration.getString(0x7f060173).replace("$VAL", String.valueOf(integer)));
    }

    final NightVisionConfiguration nightVisionConfiguration;
}
