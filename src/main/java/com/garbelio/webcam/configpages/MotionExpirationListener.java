/*
 * Keeps the motion expiration seconds at 10 or more: the clamped value is saved unless the flag is
 * set, then shown through the same summary template the timeout listeners use.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class MotionExpirationListener implements PreferenceUpdater {
    MotionExpirationListener(MotionDetection motiondetection) {
        motionDetection = motiondetection;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int i, String summary, boolean flag) {
        EditTextPreference edittextpreference = (EditTextPreference)preference;
        // Entries below the floor, such as 3, become 10; there is no upper limit.
        Integer integer = Math.max(((Integer)value).intValue(), 10);
        if(!flag)
            AppSettings.setInt(ConfigKey.MotionExpirationSeconds, integer.intValue());
        edittextpreference.setSummary(motionDetection.getString(0x7f0601ae).replace("$VAL", integer.toString()));
    }

    final MotionDetection motionDetection;
}
