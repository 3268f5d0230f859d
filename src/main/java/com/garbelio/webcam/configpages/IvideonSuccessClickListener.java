/*
 * Keeps its IvideonSuccessRunnable owner. The click body is empty, so pressing it changes no
 * state.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

/**
 * Acknowledges the sign-in message.
 */
final class IvideonSuccessClickListener implements DialogInterface.OnClickListener {
  final IvideonSuccessRunnable owner;

  IvideonSuccessClickListener(IvideonSuccessRunnable owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
