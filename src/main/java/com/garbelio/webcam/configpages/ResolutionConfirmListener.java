/*
 * Accepts a proposed size. It writes the size and a fixed bitrate, runs the waiting step, then
 * refreshes the screen.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;

/**
 * Takes the proposed video size at 1.2 Mbit/s, then goes on.
 */
final class ResolutionConfirmListener implements DialogInterface.OnClickListener {
  final CloudStreamingConfiguration configuration;
  final Dimensions size;
  final Runnable next;

  ResolutionConfirmListener(CloudStreamingConfiguration configuration, Dimensions size, Runnable next) {
    this.configuration = configuration;
    this.size = size;
    this.next = next;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AppSettings.setSize(ContentType.Video, size.width, size.height);
    // 1200000 bits per second is the 1.2 Mbit/s named above, and it replaces any bitrate set
    // earlier.
    AppSettings.setInt(ConfigKey.VideoBitrate, 1200000);
    if (next != null)
      next.run();
    // The settings are written first, then next runs, then refreshState, so the refreshed screen
    // shows both the new size and the new bitrate.
    configuration.refreshState();
  }
}
