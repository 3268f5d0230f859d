/*
 * Finishes building the screen after a second camera is opened. The snapshot already taken is
 * passed along with a snapshot of the new camera, or with null when opening fails, so the screen
 * is built either way.
 */
package com.garbelio.webcam.configpages;

import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraHandle;

final class SaveResultCallback implements CameraCallback {
    final CameraConfigListener owner;
    final CameraSnapshot settings;

    SaveResultCallback(CameraConfigListener listener, CameraSnapshot cs) {
        owner = listener;
        settings = cs;
    }

    @Override
    public void onCameraOpened(CameraHandle handle) {
        owner.configuration.postBuildScreen(settings, owner.configuration.createSnapshot(handle));
    }

    @Override
    public void onCameraFailed(Exception exception) {
        owner.configuration.postBuildScreen(settings, null);
    }
}
