package com.garbelio.webcam.utils;

import java.util.Comparator;

/**
 * Orders resolutions by descending pixel area, so 640x480 (307200) comes before 320x240 (76800).
 */
final class ResolutionComparator
        implements Comparator {
    final UvcCameraSettings owner;

    ResolutionComparator(UvcCameraSettings owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        Dimensions a = (Dimensions) first;
        Dimensions b = (Dimensions) second;
        if(a.equals(b)) return 0;
        int i = a.height * a.width;
        int j = b.height * b.width;
        // different sizes with the same area must not be treated as duplicates: the wider comes first
        if(i == j) return b.width - a.width;
        return j - i;
    }
}
