package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

final class ZoomKeyFilter
        implements RowFilter {
    final UvcCameraSettings owner;

    ZoomKeyFilter(UvcCameraSettings owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(Object value) {
        // Because the literal is the receiver, null or non-String values return false without
        // throwing.
        return "zoom".equals(value);
    }
}
