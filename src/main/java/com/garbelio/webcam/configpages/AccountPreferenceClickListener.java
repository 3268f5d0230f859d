/*
 * Delegates to the static showAccountMenu and returns true, so the preference framework treats the
 * click as handled.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;

/**
 * The account item opens the account menu.
 */
final class AccountPreferenceClickListener implements Preference.OnPreferenceClickListener {
  final CloudStreamingConfiguration configuration;

  AccountPreferenceClickListener(CloudStreamingConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    CloudStreamingConfiguration.showAccountMenu(configuration);
    return true;
  }
}
