package com.garbelio.webcam.utils;

import com.garbelio.table.RowFilter;

import java.util.List;

/**
 * Matches rows whose mode is one of the allowed format names. The comparison is exact and
 * case-sensitive.
 */
final class FormatFilter
        implements RowFilter {
    final List allowedFormats;
    final UvcCameraSettings owner;

    FormatFilter(UvcCameraSettings paramManager, List paramList) {
        this.owner = paramManager;
        this.allowedFormats = paramList;
    }

    @Override
    public final boolean matches(Object paramObject) {
        return this.allowedFormats.contains((String) paramObject);
    }
}
