/*
 * Negative-button handler for the color picker dialog; its onClick does nothing, so pressing
 * Cancel closes the dialog without writing any color.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class ColorPickerCancelListener implements DialogInterface.OnClickListener {
  final ColorPickerClickListener listener;

  ColorPickerCancelListener(ColorPickerClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
