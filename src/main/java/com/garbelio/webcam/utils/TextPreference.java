/*
 * Names the string app settings. Its 40 constants match the 40 indices 105..144. Because the
 * stored key is name(), renaming a constant changes the key its value is kept under.
 */
package com.garbelio.webcam.utils;

/**
 * String settings, indices 105..144 of MessageNames.settingNames. Some hold a double, an int array
 * or an int list as text. Stored by AppSettings under name().
 */
public enum TextPreference {
    ModetVideoTag,
    ColorEffect,
    WhiteBalance,
    IvideonUid,
    Uuid,
    ExposureGain,
    SmtpServer,
    IvideonEmail,
    Password,
    MotionFalloff,
    MotionRingtone,
    HttpsCert,
    FocusMode,
    VideoTargetDir,
    ServerSecret,
    LastRecoveryAtMillis,
    HtmlPath,
    SmtpTo,
    PrimaryCamera,
    CustomInterface,
    SmtpLogin,
    ServerHost,
    LocalHost,
    TextFormat,
    Antibanding,
    EnabledScripts,
    IvideonPass,
    SmtpFrom,
    DisabledSensors,
    IvideonInstallId,
    TextColor,
    TextBgColor,
    AdminPassword,
    DisguisePage,
    SceneMode,
    Login,
    MotionRingtoneName,
    SmtpPassword,
    FlashMode,
    SecondaryCamera
}
