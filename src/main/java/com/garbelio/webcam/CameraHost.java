/*
 * Defines a camera host: it takes camera settings per onFrame, selects the primary camera, exposes
 * its command bridge and manages the preview and overlay.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.control.CommandBridge;
import com.garbelio.webcam.utils.CameraSettings;

public interface CameraHost
{
    void onFrame(CameraSettings s);

    void setPrimaryCamera(boolean usePrimary);

    boolean isRunning();

    CommandBridge getController();

    void attachPreview();

    boolean usePrimary();

    void updateOverlay();
}
