/*
 * Shows and stores the motion amount setting: the value is capped at 10000, put into the summary
 * template in place of $VAL, and saved unless the flag is set.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class MotionAmountListener implements PreferenceUpdater {
    MotionAmountListener(MotionDetection motiondetection) {
        motionDetection = motiondetection;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int i, String summary, boolean flag) {
        EditTextPreference edittextpreference = (EditTextPreference)preference;
        // Only the upper cap applies: 12000 becomes 10000, while 0 or negative values pass
        // unchanged.
        Integer integer = Math.min(((Integer)value).intValue(), 10000);
        edittextpreference.setSummary(motionDetection.getString(0x7f060161).replace("$VAL", integer.toString()));
        if(!flag)
            AppSettings.setInt(ConfigKey.MotionAmount, integer.intValue());
    }

    final MotionDetection motionDetection;
}
