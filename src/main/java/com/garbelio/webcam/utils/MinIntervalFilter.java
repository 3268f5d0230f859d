/*
 * Accepts a row value when UvcCameraSettings.parseFps of it is at least minValue; the value is
 * cast to String first.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

final class MinIntervalFilter
        implements RowFilter {
    final int minValue;
    final UvcCameraSettings owner;

    MinIntervalFilter(UvcCameraSettings owner, int minValue) {
        this.owner = owner;
        this.minValue = minValue;
    }

    @Override
    public final boolean matches(Object value) {
        int i = UvcCameraSettings.parseFps((String) value);
        return i >= this.minValue;
    }
}
