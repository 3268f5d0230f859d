package com.garbelio.webcam.configpages;

/**
 * Builds a screen from both settings and snapshots it, then refreshes the screen.
 */
final class ApplyCameraSettings implements Runnable {
  final CameraSettings first;
  final CameraSettings second;
  final CameraConfiguration configuration;

  ApplyCameraSettings(CameraConfiguration configuration, CameraSettings settings, CameraSettings settings2) {
    this.configuration = configuration;
    first = settings;
    second = settings2;
  }

  @Override
  public final void run() {
    configuration.createSnapshot(configuration.buildScreen(first, second));
    configuration.refreshScreen();
  }
}
