/*
 * Negative-button handler for the overlay position dialog; it does nothing, so Cancel leaves the
 * saved text offset unchanged.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class TextOverlayCancelListener implements DialogInterface.OnClickListener {
  final TextOverlayClickListener listener;

  TextOverlayCancelListener(TextOverlayClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
