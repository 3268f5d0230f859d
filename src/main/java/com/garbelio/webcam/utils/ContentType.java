/*
 * Three size settings, matching the three indices 145..147.
 */
package com.garbelio.webcam.utils;

/**
 * Size settings (width, height), indices 145..147 of MessageNames.settingNames. Stored by
 * AppSettings under name().
 */
public enum ContentType {
    Photo,
    TextOffset,
    Video
}
