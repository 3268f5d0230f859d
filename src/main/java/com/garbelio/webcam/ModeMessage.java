/*
 * An immutable pair that is the object of MainController messages 9 and 10; its type reaches
 * photoData.
 */
package com.garbelio.webcam;

/**
 * A photo request from native code: its type (1 = message 10, else 9) and its value.
 */
public final class ModeMessage {
    public final int type;
    public final String value;

    public ModeMessage(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
