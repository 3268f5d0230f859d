/*
 * onClick does nothing, and the stored owner is never read; the AlertDialog closes on the button
 * press by itself.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Closes the account menu; nothing changes.
 */
final class AccountMenuCancelListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration owner;

  AccountMenuCancelListener(CloudStreamingConfiguration owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
