/*
 * Each run reads the stored video size again and writes it, formatted, as the summary of the
 * configuration's preference screen.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.Dimensions;

/**
 * Shows the stored video size, as "WxH", under the video-sizes item.
 */
final class CameraSummaryRunnable implements Runnable {
  final CameraConfiguration configuration;

  CameraSummaryRunnable(CameraConfiguration configuration) {
    this.configuration = configuration;
  }

  @Override
  public final void run() {
    Dimensions size = AppSettings.getSize(ContentType.Video);
    // The size is read on every run, so posting this again after a size change brings the summary
    // up to date.
    configuration.preferenceScreen.setSummary(CameraConfiguration.formatResolution(size.width, size.height));
  }
}
