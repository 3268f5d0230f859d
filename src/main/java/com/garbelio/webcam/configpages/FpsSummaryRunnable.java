/*
 * Sets the fps preference summary from the stored millisecond value. A fixed resource string is
 * shown when the value is negative or at least limit; otherwise the value in seconds is shown,
 * formatted by the given DecimalFormat.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

import java.text.DecimalFormat;

final class FpsSummaryRunnable implements Runnable {
    final CameraConfiguration configuration;
    final int limit;
    final EditTextPreference preference;
    final DecimalFormat format;

    FpsSummaryRunnable(CameraConfiguration cc, int maxFps, EditTextPreference fps, DecimalFormat rate) {
        configuration = cc;
        limit = maxFps;
        preference = fps;
        format = rate;
    }

    @Override
    public void run() {
        int time = AppSettings.getInt(ConfigKey.Fps);
        // limit is compared with milliseconds. With limit 5000, a stored 1500 shows as
        // format(1.5), while 5000 shows the fixed string.
        if (time < 0 || time >= limit)
            preference.setSummary(2131099904);
        else
            preference.setSummary(String.valueOf(format.format(time / 1000.0)));
    }
}
