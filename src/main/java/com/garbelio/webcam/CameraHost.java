package com.garbelio.webcam;

import com.garbelio.webcam.control.CommandBridge;
import com.garbelio.webcam.utils.CameraSettings;

/**
 * Camera side contract covering frame delivery, active state and command access.
 */
public interface CameraHost
{
    void onFrame(CameraSettings s);

    void setActive(boolean active);

    boolean isActive();

    CommandBridge getSettings();

    void release2();

    boolean isReady();
}
