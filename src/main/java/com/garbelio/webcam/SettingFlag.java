/*
 * Four constants with no fields, carrying only their ordinals 0 to 3.
 */
package com.garbelio.webcam;

/**
 * Placeholder: SettingLookup only keeps values() next to its order table; nothing else reads it.
 */
public enum SettingFlag {
    Zero,
    One,
    Two,
    Three
}
