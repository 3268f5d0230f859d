/*
 * Accepts a row value only when it equals the stored name; values that are not Strings never
 * match.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

final class NameFilter
        implements RowFilter {
    final String name;
    final UvcCameraSettings owner;

    NameFilter(UvcCameraSettings owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final boolean matches(Object value) {
        return this.name.equals(value);
    }
}
