/*
 * Handles updates to the video bitrate list preference. The summary shows the label that matches
 * the chosen value, and the value is stored under the video bitrate key except on the initial
 * pass.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

import java.util.List;

final class VideoBitrateListener implements PreferenceUpdater {
  final List values;
  final List labels;
  final RecorderConfiguration configuration;

  VideoBitrateListener(RecorderConfiguration configuration, List values, List labels) {
    this.configuration = configuration;
    this.values = values;
    this.labels = labels;
  }

  @Override
  public final void updatePreference(
      Preference preference,
      Object objVal,
      int id,
      String name,
      boolean initial) {
    ListPreference pref = (ListPreference)preference;
    Integer val = (Integer)objVal;
    int index = values.indexOf(val);

    // values and labels are parallel lists, so a value's index picks its label. A value not found
    // in values (index -1) shows its raw number instead, for example 3000000 if that value has no
    // entry.
    if (index != -1)
      pref.setSummary((CharSequence)labels.get(index));
    else
      pref.setSummary(val.toString());

    if (!initial)
      AppSettings.setInt(ConfigKey.VideoBitrate, val.intValue());
  }
}
