/*
 * A button handler for a CloudStreamingConfiguration dialog whose click body is empty, so it
 * stores nothing and starts nothing.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Acknowledges the codec failure; streaming stays as it was.
 */
final class OkClickListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration owner;

  OkClickListener(CloudStreamingConfiguration owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
