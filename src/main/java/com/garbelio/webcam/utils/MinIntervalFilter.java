package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

/**
 * Matches intervals whose frame rate is at least minValue. With 15, 333333 (30 fps) passes and
 * 2000000 (5 fps) fails. A missing or zero interval gives -1.
 */
final class MinIntervalFilter
        implements RowFilter {
    final int minValue;
    final UvcCameraSettings owner;

    MinIntervalFilter(UvcCameraSettings paramManager, int paramInt) {
        this.owner = paramManager;
        this.minValue = paramInt;
    }

    @Override
    public final boolean matches(Object paramObject) {
        int i = UvcCameraSettings.parseFps((String) paramObject);
        return i >= this.minValue;
    }
}
