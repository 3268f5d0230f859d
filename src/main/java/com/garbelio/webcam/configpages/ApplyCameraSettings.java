package com.garbelio.webcam.configpages;

/**
 * Builds the screen from both snapshots, installs it, then shows the banner.
 */
final class ApplyCameraSettings implements Runnable {
  final CameraSnapshot first;
  final CameraSnapshot second;
  final CameraConfiguration configuration;

  ApplyCameraSettings(CameraConfiguration configuration, CameraSnapshot settings, CameraSnapshot settings2) {
    this.configuration = configuration;
    first = settings;
    second = settings2;
  }

  @Override
  public final void run() {
    configuration.initScreen(configuration.buildScreen(first, second));
    configuration.loadAds();
  }
}
