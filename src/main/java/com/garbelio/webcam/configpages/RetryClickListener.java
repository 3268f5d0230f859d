/*
 * A dialog button that hands the click entirely to the Runnable given at construction. The
 * configuration is stored alongside it.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Log-in button: runs the sign-in with the entered values.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration configuration;
  final Runnable action;

  RetryClickListener(CloudStreamingConfiguration configuration, Runnable action) {
    this.configuration = configuration;
    this.action = action;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // action must not be null: unlike the resolution listeners, this one has no null check.
    action.run();
  }
}
