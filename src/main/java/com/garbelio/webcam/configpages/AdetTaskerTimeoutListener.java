/*
 * Keeps the Adet timeout setting at 2 or more: the clamped value is saved unless the flag is set,
 * then shown in the summary template in place of $VAL.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class AdetTaskerTimeoutListener implements PreferenceUpdater {
    AdetTaskerTimeoutListener(MotionDetection motiondetection) {
        motionDetection = motiondetection;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int i, String summary, boolean flag) {
        EditTextPreference edittextpreference = (EditTextPreference)preference;
        // The floor means a timeout of 0 or 1 is stored and shown as 2; larger values are kept as
        // entered, with no upper limit.
        Integer integer = Math.max(((Integer)value).intValue(), 2);
        if(!flag)
            AppSettings.setInt(ConfigKey.AdetTaskerTimeoutSeconds, integer.intValue());
        edittextpreference.setSummary(motionDetection.getString(0x7f0601ae).replace("$VAL", integer.toString()));
    }

    final MotionDetection motionDetection;
}
