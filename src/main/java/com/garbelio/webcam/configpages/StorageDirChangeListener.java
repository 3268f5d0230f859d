/*
 * Handles updates to the storage root list preference. The summary shows the chosen root, and
 * except on the initial pass a recording directory under that root is stored.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class StorageDirChangeListener implements PreferenceUpdater {
  final RecorderConfiguration configuration;

  StorageDirChangeListener(RecorderConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final void updatePreference(Preference preference, Object objVal, int id, String name, boolean initial) {
    ListPreference lp = (ListPreference)preference;
    String rootDir = (String)objVal;

    // The stored target is the root with a fixed subfolder appended; the summary shows only the
    // root.
    if (!initial)
      AppSettings.setString(TextPreference.VideoTargetDir, rootDir + "/ipwebcam_videos");
    lp.setSummary(rootDir);
  }
}
