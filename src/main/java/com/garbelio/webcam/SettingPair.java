/*
 * Immutable once built; MainController applies value through setValue, and if that fails it only
 * notifies listeners of key.
 */
package com.garbelio.webcam;

/**
 * A camera parameter and the text value to apply to it (MainController message 19).
 */
public final class SettingPair {
    public final CameraParameterKey key;
    public final String value;

    public SettingPair(CameraParameterKey key, String value) {
        this.key = key;
        this.value = value;
    }
}
