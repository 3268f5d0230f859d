/*
 * Ids don't follow declaration order: Enabled is declared second but has id 0, so compare id, not
 * ordinal().
 */
package com.garbelio.webcam;

/**
 * The audio mode stored in ConfigKey.AudioMode as its id. Each constant's id is
 * SettingLookup.audioModeOrder at its position; 2 (Disabled) shows the muted indicator.
 */
public enum AudioMode {
    AudioOnly(1),
    Enabled(0),
    Disabled(2);

    public final int id;

    AudioMode(int id) {
        this.id = id;
    }
}
