/*
 * Every factory returns a new descriptor, and columns match by identity. Two calls to the same
 * factory therefore give two unrelated columns, so a column must be created once and reused by
 * every table and config that refers to it.
 */
package com.garbelio.table;

/**
 * Makes the columns of the tables. Text columns hold strings or string resource ids, which
 * {@link BindingTable#labels} resolves.
 */
public final class ColumnFactory {
	/** The value column of the camera setting option tables. */
	public static final CameraDescriptor altValueColumn = valueColumn();

	private ColumnFactory() {
	}

	public static <T> CameraDescriptor<T> newColumn() {
		// The unchecked cast leaves type as String.class whatever T is declared as, so toMapList
		// always treats these cells as text.
		return (CameraDescriptor<T>) new CameraDescriptor<String>(String.class);
	}

	public static CameraDescriptor create() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor createDefault() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor labelColumn() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor keyColumn() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor valueColumn() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor newPrimaryDescriptor() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor newSecondaryDescriptor() {
		return new CameraDescriptor();
	}

	public static CameraDescriptor<Integer> intColumn() {
		return new CameraDescriptor<Integer>(Integer.class);
	}

	public static CameraDescriptor<String> stringColumn() {
		return new CameraDescriptor<String>(String.class);
	}

	public static CameraDescriptor<String> textColumn() {
		return new CameraDescriptor<String>(String.class);
	}

	public static CameraDescriptor<Boolean> booleanColumn() {
		return new CameraDescriptor<Boolean>(Boolean.class);
	}

	/**
	 * Typed Integer, so toMapList passes the raw id through, while labels() still resolves it to
	 * its string.
	 */
	public static CameraDescriptor resourceStringColumn() {
		return new CameraDescriptor<Integer>(Integer.class);
	}
}
