/*
 * Whatever item is chosen, the click calls NeutralClickListener.logOut on the configuration; the
 * stored context is not read.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The account menu of a signed-in device has one action: log out.
 */
final class AccountActionClickListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration configuration;
  final Context context;

  AccountActionClickListener(CloudStreamingConfiguration configuration, Context context) {
    this.configuration = configuration;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // which is ignored, since the menu has only this action.
    NeutralClickListener.logOut(configuration);
  }
}
