/*
 * Signs out by clearing every stored account value and then disabling streaming. logOut is static
 * and takes the configuration, so it can run without a listener instance.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;
import android.widget.EditText;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

/**
 * Sign-out button of the account dialog: forgets the account and stops streaming.
 */
final class NeutralClickListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration configuration;
  final EditText emailText;
  final EditText displayText;

  NeutralClickListener(CloudStreamingConfiguration configuration, EditText emailText, EditText displayText) {
    this.configuration = configuration;
    this.emailText = emailText;
    this.displayText = displayText;
  }

  /**
   * Clears the validity flag first, then empties the uid, password and email. An empty uid is what
   * IvideonToggleListener treats as having no account.
   */
  static void logOut(CloudStreamingConfiguration configuration) {
    AppSettings.setBool(FeatureFlag.IvideonValid, false);
    AppSettings.setString(TextPreference.IvideonUid, "");
    AppSettings.setString(TextPreference.IvideonPass, "");
    AppSettings.setString(TextPreference.IvideonEmail, "");
    configuration.setIvideonEnabled(false);
    // refreshState comes last, after the settings and the streaming flag have changed, so the
    // screen shows the cleared account.
    configuration.refreshState();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    logOut(configuration);
  }
}
