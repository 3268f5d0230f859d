package com.garbelio.webcam.configpages;

/**
 * Builds the screen from both snapshots, installs it, then shows the banner.
 */
final class ApplyCameraSettings implements Runnable {
  final CameraSnapshot first;
  final CameraSnapshot second;
  final CameraConfiguration configuration;

  ApplyCameraSettings(CameraConfiguration configuration, CameraSnapshot first, CameraSnapshot second) {
    this.configuration = configuration;
    this.first = first;
    this.second = second;
  }

  @Override
  public final void run() {
    configuration.initScreen(configuration.buildScreen(first, second));
    configuration.loadAds();
  }
}
