/*
 * onClick is empty and owner is unused; the AlertDialog closes on the button press by itself.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Closes the account-type list; nothing changes.
 */
final class AccountTypeCancelListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration owner;

  AccountTypeCancelListener(CloudStreamingConfiguration owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
