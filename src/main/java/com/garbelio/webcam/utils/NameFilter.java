package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

/**
 * Matches values equal to the given name. A null value never matches.
 */
final class NameFilter
        implements RowFilter {
    final String name;
    final UvcCameraSettings owner;

    NameFilter(UvcCameraSettings paramManager, String paramString) {
        this.owner = paramManager;
        this.name = paramString;
    }

    @Override
    public final boolean matches(Object paramObject) {
        return this.name.equals(paramObject);
    }
}
