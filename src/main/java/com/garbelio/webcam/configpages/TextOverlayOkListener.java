/*
 * Saves the overlay offset when OK is pressed. offsetX and offsetY come from the same
 * TextOverlaySettings object that TextOverlayClickListener passed to the preview view, so whatever
 * it holds at that moment is stored.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.widgets.TextOverlaySettings;

final class TextOverlayOkListener implements DialogInterface.OnClickListener {
  final TextOverlaySettings settings;
  final TextOverlayClickListener listener;

  TextOverlayOkListener(TextOverlayClickListener listener, TextOverlaySettings settings) {
    this.listener = listener;
    this.settings = settings;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AppSettings.setSize(ContentType.TextOffset, settings.offsetX, settings.offsetY);
  }
}
