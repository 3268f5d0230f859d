/*
 * A dialog button handler with an empty body, so pressing it writes no setting and starts no
 * request.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Closes the login dialog; nothing is saved.
 */
final class CloseClickListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration owner;

  CloseClickListener(CloudStreamingConfiguration owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
