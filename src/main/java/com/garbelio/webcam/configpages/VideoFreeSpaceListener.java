/*
 * Handles updates to the minimum free space text preference: the number is clamped, stored except
 * on the initial pass, and put into the summary.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class VideoFreeSpaceListener implements PreferenceUpdater {
  final RecorderConfiguration configuration;

  VideoFreeSpaceListener(RecorderConfiguration configuration) {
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
    // Values below 520 are raised to 520, so an entry of 100 is stored and shown as 520. The
    // summary puts this clamped number in place of $VAL.
    int num = Math.max(((Integer)objVal).intValue(), 520);
    if (!initial)
      AppSettings.setInt(ConfigKey.VideoFreeSpace, num);
    pref.setSummary(configuration.getString(R.string.freespace_description)
        .replace("$VAL", ((Integer)num).toString()));
  }
}
