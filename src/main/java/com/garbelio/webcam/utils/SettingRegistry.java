/*
 * Maps a numeric id to the CameraParameterKey of that ordinal, so reordering the enum's constants
 * changes every id.
 */
package com.garbelio.webcam.utils;

import com.garbelio.webcam.CameraParameterKey;

/**
 * Maps a native setting id to its camera parameter.
 */
public final class SettingRegistry {
    private static final CameraParameterKey[] keys = CameraParameterKey.values();

    /** Returns null for an id that names no parameter. */
    public static CameraParameterKey fromKey(int id) {
        return id >= 0 && id < keys.length ? keys[id] : null;
    }
}
