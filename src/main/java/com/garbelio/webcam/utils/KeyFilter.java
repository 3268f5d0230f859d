/*
 * Accepts a row value only when it equals the key; values that are not Strings never match.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

final class KeyFilter
        implements RowFilter {
    final String key;
    final UvcCameraSettings owner;

    KeyFilter(UvcCameraSettings owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final boolean matches(Object value) {
        return this.key.equals(value);
    }
}
