/*
 * A mutable size value compared by content, used both as a list entry and as a hash key.
 */
package com.garbelio.webcam.utils;

/**
 * A width and height in pixels, or an x/y offset. Callers change the fields in place.
 */
public class Dimensions {
    public int width;
    public int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** False for an unset size such as -1x-1. */
    public boolean isValid() {
        // A zero or negative side also counts as unset, so 0x720 is invalid.
        return width > 0 && height > 0;
    }

    /** Sizes are equal by value, so repeated sizes collapse into one. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Dimensions && ((Dimensions) o).width == width && ((Dimensions) o).height == height;
    }

    @Override
    public int hashCode() {
        // 1280x720 hashes to 1280*31+720 = 40400. Equal sizes always hash alike, as equals
        // requires.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
