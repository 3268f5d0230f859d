/*
 * Each constant's value equals its ordinal, counting quarter turns from 0 to 3.
 */
package com.garbelio.webcam;

/**
 * A video rotation; value is the index stored in ConfigKey.Rotation (0 = no rotation).
 */
public enum Rotation {
    _0(0),
    _90(1),
    _180(2),
    _270(3);

    public final int value;

    Rotation(int value) {
        this.value = value;
    }
}
