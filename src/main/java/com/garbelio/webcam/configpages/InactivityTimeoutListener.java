/*
 * Handles updates to the inactivity timeout text preference: the entered number is clamped, saved
 * except on the initial pass, and shown in the summary.
 */
package com.garbelio.webcam.configpages;

import android.preference.EditTextPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;

final class InactivityTimeoutListener implements PreferenceUpdater {
  final PowerConfiguration configuration;

  InactivityTimeoutListener(PowerConfiguration configuration) {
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
    // Values below 10 are raised to 10, so an entry of 3 is stored as 10.
    int val = Math.max(((Integer)objVal).intValue(), 10);
    if (!initial)
      AppSettings.setInt(ConfigKey.InactivityTimeout, val);
    // The summary reads the stored value back from AppSettings rather than using val, so on the
    // initial pass it shows whatever is already saved.
    pref.setSummary(configuration.getString(R.string.timeout_before_off)
        .replace("$VAL", String.valueOf(AppSettings.getInt(ConfigKey.InactivityTimeout))));
  }
}
