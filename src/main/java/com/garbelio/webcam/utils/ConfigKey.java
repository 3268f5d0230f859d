/*
 * Names the integer app settings read with AppSettings.getInt. Its 31 constants match the 31
 * indices 74..104. Because the stored key is name(), renaming a constant changes the key its value
 * is kept under.
 */
package com.garbelio.webcam.utils;

/**
 * Integer settings, indices 74..104 of MessageNames.settingNames. Stored by AppSettings under
 * name().
 */
public enum ConfigKey {
    AudioMode,
    VideoBitrate,
    MotionAmount,
    AacBitrate,
    VideoFormat,
    AdetAmount,
    Rotation,
    MacroPixelSize,
    AudioCaptureSource,
    ExposureCompensation,
    SmtpPort,
    RtpPort,
    Port,
    PhotoSkip,
    Threads,
    TaskerTimeout,
    VideoChunkLen,
    PhotoQuality,
    VideoFreeSpace,
    ExposureSteps,
    ServerPort,
    Quality,
    HttpsPort,
    InactivityTimeout,
    MotionExpirationSeconds,
    VideoKeyFrameMs,
    SmtpEncryption,
    Fps,
    SensorRetention,
    MotionTaskerTimeoutSeconds,
    AdetTaskerTimeoutSeconds
}
