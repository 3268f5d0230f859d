package com.garbelio.webcam.utils;

/**
 * Current selection, handed on to a rebuilt UvcCameraSettings. fps (x 1000, as BuiltInCameraSettings's)
 * starts at 30.
 */
final class SettingsState {
    int fps;
    Dimensions resolution;
    Dimensions defaultResolution;
    int zoomValue;
    final UvcCameraSettings owner;

    SettingsState(UvcCameraSettings owner) {
        this.owner = owner;
        this.fps = 30000;
    }
}
