/*
 * Saves the seek bar position as the quality setting and updates the preference summary. The which
 * argument is not checked, so any button routed here saves.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.SeekBar;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.MyDialogPreference;

final class QualityDialogClickListener implements OnClickListener {
    final CameraConfiguration configuration;
    final SeekBar seekBar;
    final MyDialogPreference preference;

    QualityDialogClickListener(CameraConfiguration cc, SeekBar bar, MyDialogPreference pref) {
        configuration = cc;
        seekBar = bar;
        preference = pref;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int val = seekBar.getProgress();
        AppSettings.setInt(ConfigKey.Quality, val);
        // The summary reads the stored value back and adds one, so a stored 0 shows as 1 and 99
        // shows as 100.
        preference.setSummary(String.valueOf(1 + AppSettings.getInt(ConfigKey.Quality)));
    }
}
