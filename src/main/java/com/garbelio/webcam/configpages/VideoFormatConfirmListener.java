/*
 * Handler for the button that continues despite the library warning. It calls
 * RecorderConfiguration.ensureLibrary with the format listener's context and its configuration's
 * ready callback.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class VideoFormatConfirmListener implements DialogInterface.OnClickListener {
  final VideoFormatListener listener;

  VideoFormatConfirmListener(VideoFormatListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RecorderConfiguration.ensureLibrary(listener.context, listener.configuration.readyCallback);
  }
}
