package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

/**
 * Matches values equal to the given key. A null value never matches.
 */
final class KeyFilter
        implements RowFilter {
    final String key;
    final UvcCameraSettings owner;

    KeyFilter(UvcCameraSettings paramManager, String paramString) {
        this.owner = paramManager;
        this.key = paramString;
    }

    @Override
    public final boolean matches(Object paramObject) {
        return this.key.equals(paramObject);
    }
}
