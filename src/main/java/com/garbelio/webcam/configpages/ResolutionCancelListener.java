/*
 * Declines a proposed size: no setting is written, and only the waiting step and a screen refresh
 * run.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Keeps the stored video size and bitrate, and goes on.
 */
final class ResolutionCancelListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration configuration;
  final Runnable next;

  ResolutionCancelListener(CloudStreamingConfiguration configuration, Runnable next) {
    this.configuration = configuration;
    this.next = next;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // next is null-checked, so a caller may pass no follow-up step.
    if (next != null)
      next.run();
    // refreshState runs after next, so the screen reflects whatever next changed.
    configuration.refreshState();
  }
}
