/*
 * The ids do not follow declaration order (Webm is 4, Mkv is 1), so code must store id rather than
 * ordinal().
 */
package com.garbelio.webcam;

/**
 * The recording format stored in ConfigKey.VideoFormat as its id and handed to native code. Each
 * constant's id is SettingLookup.videoFormatOrder at its position.
 */
public enum VideoFormat {
    Mov(0),
    Webm(4),
    Cisco_h264(2),
    H264(3),
    Mkv(1);

    public final int id;

    VideoFormat(int id) {
        this.id = id;
    }
}
