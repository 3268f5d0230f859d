/*
 * Holds only an optional cell class. Without an equals override, each instance is its own column
 * key.
 */
package com.garbelio.table;

/**
 * Names one column of a {@link BindingTable}. Columns are matched by identity; the class, when
 * given, is the type of the column's cells.
 */
public class CameraDescriptor<T> {
	public final Class<T> type;

	public CameraDescriptor() {
		this(null);
	}

	public CameraDescriptor(Class<T> type) {
		this.type = type;
	}
}
