package com.garbelio.webcam.utils;

/**
 * Current selection, handed on to a rebuilt CameraSettings2. fps (x 1000, as CameraSettings3's)
 * starts at 30.
 */
final class SettingsState {
    int fps;
    Dimensions resolution;
    Dimensions defaultResolution;
    int zoomValue;
    final CameraSettings2 owner;

    SettingsState(CameraSettings2 paramManager) {
        this.owner = paramManager;
        this.fps = 30000;
    }
}
