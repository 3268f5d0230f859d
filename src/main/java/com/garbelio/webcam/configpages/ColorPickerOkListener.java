/*
 * Saves the color picker's result when OK is pressed. It reads the alpha slider's selected color
 * and stores its red, green and blue bytes plus a flag under the preference key held by
 * ColorPickerClickListener.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;
import com.garbelio.widgets.ColorPicker;
import com.garbelio.widgets.ColorSlider;

final class ColorPickerOkListener implements DialogInterface.OnClickListener {
  final ColorPicker picker;
  final ColorPickerClickListener listener;

  ColorPickerOkListener(ColorPickerClickListener listener, ColorPicker picker) {
    this.listener = listener;
    this.picker = picker;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    TextPreference key = listener.key;
    int alpha = ColorSlider.findSelectedColor(picker.alphaSlider);
    int alphaBits = alpha & 0xFF000000;
    // The fourth element is 1 only when the top byte of that color is zero.
    // ColorPickerClickListener reads a 1 there as ticking the force-alpha checkbox.
    boolean opaque = alphaBits == 0;
    AppSettings.setIntArray(key, new int[] {
        alpha >> 16 & 0xFF, alpha >> 8 & 0xFF, alpha & 0xFF,
        opaque ? 1 : 0
    });
  }
}
