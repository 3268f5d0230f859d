package com.garbelio.webcam.utils;

import java.util.Comparator;

/**
 * Orders resolutions by descending pixel area, so 640x480 (307200) comes before 320x240 (76800).
 */
final class ResolutionComparator
        implements Comparator {
    final UvcCameraSettings owner;

    ResolutionComparator(UvcCameraSettings paramManager) {
        this.owner = paramManager;
    }

    @Override
    public final int compare(Object paramObject1, Object paramObject2) {
        Dimensions localResolution1 = (Dimensions) paramObject1;
        Dimensions localResolution2 = (Dimensions) paramObject2;
        if(localResolution1.equals(localResolution2)) return 0;
        int i = localResolution1.height * localResolution1.width;
        int j = localResolution2.height * localResolution2.width;
        // different sizes with the same area must not be treated as duplicates: the wider comes first
        if(i == j) return localResolution2.width - localResolution1.width;
        return j - i;
    }
}
