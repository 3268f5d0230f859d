/*
 * Ordinals follow declaration order, so inserting or moving a constant changes the ordinal of
 * every constant after it.
 */
package com.garbelio.webcam;

/**
 * A camera parameter the UI or the native side can change. The ordinal is the native setting id
 * (see utils.SettingRegistry.fromKey).
 */
public enum CameraParameterKey {
    Antibanding,
    AutoExposureLock,
    AutoWhiteBalanceLock,
    ColorEffect,
    ExposureCompensation,
    FlashMode,
    Focus,
    FocusMode,
    FocusRegion,
    IvideonActive,
    PhotoSize,
    SceneMode,
    Torch,
    VideoRecording,
    VideoSize,
    WhiteBalance,
    Zoom
}
