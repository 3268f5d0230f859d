/*
 * Accepts a row value only when the list of allowed formats contains it; the value is cast to
 * String first.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

import java.util.List;

final class FormatFilter
        implements RowFilter {
    final List allowedFormats;
    final UvcCameraSettings owner;

    FormatFilter(UvcCameraSettings owner, List allowedFormats) {
        this.owner = owner;
        this.allowedFormats = allowedFormats;
    }

    @Override
    public final boolean matches(Object value) {
        return this.allowedFormats.contains((String) value);
    }
}
