package com.garbelio.webcam;

public final class ConfigEntry
{
    int index;

    boolean enabled;

    String name;

    /**
     * Not set by the constructor, so it starts at 0.
     */
    long timestamp;

    public ConfigEntry(final int i, final boolean e, final String n)
    {
        this.index = i;
        this.enabled = e;
        this.name = n;
    }
}
