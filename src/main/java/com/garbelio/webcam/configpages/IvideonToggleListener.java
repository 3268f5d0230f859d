/*
 * Handles the streaming checkbox through the CheckBoxConfirmer hook. Unchecking applies at once.
 * Checking branches on whether an account uid is stored. With a uid, the listener passes itself to
 * checkResolution, so its own run() is the step that finally enables streaming.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.preference.CheckBoxPreference;

import com.garbelio.uied.Callback;
import com.garbelio.uied.CheckBoxConfirmer;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

/**
 * Streaming switch. Without an account the account menu opens instead. With one, streaming is
 * turned on only once the encoders pass the resolution check.
 */
final class IvideonToggleListener implements CheckBoxConfirmer, Runnable {
  final CloudStreamingConfiguration configuration;
  final Context context;

  IvideonToggleListener(CloudStreamingConfiguration configuration, Context context) {
    this.configuration = configuration;
    this.context = context;
  }

  @Override
  public final void confirmAndApply(CheckBoxPreference checkPref, Callback callback, boolean value) {
    // Turning streaming off needs no account or codec check, and returns before callback.onDone is
    // reached.
    if (!value) {
      configuration.setIvideonEnabled(false);
      return;
    }
    // Stays off until the check passes (run below).
    callback.onDone();
    String uid = AppSettings.getString(TextPreference.IvideonUid);
    // Null and an empty uid both count as no account, and an empty uid is what logOut stores.
    if (uid == null || "".equals(uid))
      CloudStreamingConfiguration.showAccountMenu(configuration);
    else
      configuration.checkResolution(this);
  }

  @Override
  public final void run() {
    // Passed to checkResolution as its completion step.
    configuration.setIvideonEnabled(true);
  }
}
