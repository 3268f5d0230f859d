/*
 * Holds an indexed, named entry with an enabled flag; the constructor leaves the timestamp at
 * zero.
 */
package com.garbelio.webcam;

public final class ConfigEntry
{
    int index;

    boolean enabled;

    String name;

    long timestamp;

    public ConfigEntry(final int index, final boolean enabled, final String name)
    {
        this.index = index;
        this.enabled = enabled;
        this.name = name;
    }
}
