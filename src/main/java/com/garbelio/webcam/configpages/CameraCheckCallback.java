/*
 * Caches the sizes of an opened camera on the configuration, then posts itself to the UI thread.
 * There run() starts checkResolution and passes checkComplete along to it.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.CheatUtils;

/**
 * Collects the camera's sizes for the resolution check, then runs the check on the main thread.
 */
final class CameraCheckCallback implements CameraCallback, Runnable {
  final CloudStreamingConfiguration configuration;
  /**
   * Passed to checkResolution unchanged when run() fires.
   */
  final Runnable checkComplete;

  CameraCheckCallback(CloudStreamingConfiguration configuration, Runnable checkComplete) {
    this.configuration = configuration;
    this.checkComplete = checkComplete;
  }

  @Override
  public void onCameraOpened(CameraHandle camera) {
    configuration.cachedResolutions = configuration.listResolutions(camera);
    configuration.runOnUiThread(this);
  }

  @Override
  public void onCameraFailed(Exception e) {
    // On failure only a message is shown, so the check never runs and checkComplete is never
    // called.
    CheatUtils.showToast(configuration.getString(2131099751));
  }

  @Override
  public void run() {
    configuration.checkResolution(checkComplete);
  }
}
