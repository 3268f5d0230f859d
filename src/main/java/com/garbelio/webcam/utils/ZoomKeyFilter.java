package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

/**
 * Matches only the control row named exactly "zoom".
 */
final class ZoomKeyFilter
        implements RowFilter {
    final UvcCameraSettings owner;

    ZoomKeyFilter(UvcCameraSettings paramManager) {
        this.owner = paramManager;
    }

    @Override
    public final boolean matches(Object paramObject) {
        return "zoom".equals(paramObject);
    }
}
