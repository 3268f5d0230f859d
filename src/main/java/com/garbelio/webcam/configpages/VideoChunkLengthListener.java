/*
 * Handles updates to the video chunk length text preference: the number is clamped, stored except
 * on the initial pass, and shown in the summary.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class VideoChunkLengthListener implements PreferenceUpdater {
  final RecorderConfiguration configuration;

  VideoChunkLengthListener(RecorderConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final void updatePreference(
      Preference preference,
      Object objVal,
      int id,
      String name,
      boolean initial) {
    EditTextPreference pref = (EditTextPreference)preference;
    // Anything below 1 becomes 1, so 0 or a negative entry is saved as 1. The summary puts this
    // clamped number in place of $VAL.
    int num = Math.max(((Integer)objVal).intValue(), 1);

    if (!initial)
      AppSettings.setInt(ConfigKey.VideoChunkLen, num);
    pref.setSummary(configuration.getString(R.string.videochunk_description)
        .replace("$VAL", ((Integer)num).toString()));
  }
}
