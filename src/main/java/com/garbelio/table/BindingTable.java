/*
 * Cell (row, column) lives at row * columns plus the column's position in cols. The row count is
 * data.length / columns, derived each time it is needed. Columns are found by identity through
 * column(), which throws for a descriptor the table does not hold. Every append copies data into a
 * larger array. filter and sortedBy return new tables over the same descriptor objects, so one set
 * of columns addresses both. All text readers go through text().
 */
package com.garbelio.table;

import android.content.Context;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of rows over a fixed set of columns. {@code data} holds the cells row after row and
 * {@code columns} is the number of cells in a row. An Integer cell read as text (by
 * {@link #labels} and the other text readers) is a string resource id, resolved through the
 * table's Context; without a Context it reads as its number.
 */
public class BindingTable {
	/**
	 * The length must stay a multiple of columns. With 7 cells and 3 columns, size() is 2 and the
	 * seventh cell is never reachable as a row.
	 */
	public Object[] data;
	public int columns;
	/**
	 * The order of this array fixes each column's offset inside a row.
	 */
	CameraDescriptor[] cols;
	final Context context;

	BindingTable(Context context, Object[] cells, CameraDescriptor[] cols) {
		this.context = context;
		// Both arrays are cloned, so later edits to the caller's arrays do not shift this table.
		// Null cells give an empty table.
		this.cols = cols.clone();
		this.columns = cols.length;
		this.data = cells == null ? new Object[0] : cells.clone();
	}

	public static BindingTable create(Context context, Object[] cells, CameraDescriptor[] columns) {
		return new BindingTable(context, cells, columns);
	}

	/** A row of the table; set and put store a cell and return the row, so calls chain. */
	public final class Row {
		final int index;

		Row(int index) {
			this.index = index;
		}

		public Row set(CameraDescriptor column, Object value) {
			BindingTable.this.set(index, column, value);
			return this;
		}

		public Row put(CameraDescriptor column, Object value) {
			return set(column, value);
		}
	}

	public CameraDescriptor[] columns() {
		return cols.clone();
	}

	/**
	 * This is a linear identity search, so two separately created descriptors of the same type are
	 * different columns.
	 */
	int column(CameraDescriptor column) {
		for (int i = 0; i < cols.length; i++) {
			if (cols[i] == column) {
				return i;
			}
		}
		throw new IllegalArgumentException("column not in table");
	}

	public int size() {
		// A table with no columns reports 0 rows instead of dividing by zero.
		return columns == 0 ? 0 : data.length / columns;
	}

	public int getRowCount() {
		return size();
	}

	public int rowCount() {
		return size();
	}

	public int count() {
		return size();
	}

	public Object get(int row, CameraDescriptor column) {
		// The row check also rejects trailing partial cells. With 7 cells and 3 columns, row 2
		// column 0 would map to index 6, which exists, but it is refused here.
		if (row < 0 || row >= size()) {
			throw new ArrayIndexOutOfBoundsException(row);
		}
		// Example: with 3 columns, row 2 and a column at position 1 give index 2 * 3 + 1 = 7.
		return data[row * columns + column(column)];
	}

	public Object valueAt(int row, CameraDescriptor column) {
		return get(row, column);
	}

	public Object getValue(int row, CameraDescriptor column) {
		return get(row, column);
	}

	/** The cell as text; a string resource id is resolved. */
	public String getString(int row, CameraDescriptor column) {
		return text(get(row, column));
	}

	public void set(int row, CameraDescriptor column, Object value) {
		if (row < 0 || row >= size()) {
			throw new ArrayIndexOutOfBoundsException(row);
		}
		data[row * columns + column(column)] = value;
	}

	/** The first row whose cell in column equals value, or -1. */
	public int indexOf(Object value, CameraDescriptor column) {
		int c = column(column);
		for (int row = 0; row < size(); row++) {
			Object cell = data[row * columns + c];
			// Matching is null-aware and uses equals, so an Integer 5 does not match a Long 5.
			if (value == null ? cell == null : value.equals(cell)) {
				return row;
			}
		}
		return -1;
	}

	public int findRow(Object value, CameraDescriptor column) {
		return indexOf(value, column);
	}

	public int findIndex(Object value, CameraDescriptor column) {
		return indexOf(value, column);
	}

	/** Appends an empty row. */
	public Row addRow() {
		// Appends a row of nulls. The returned Row is valid because after the append the new row
		// is at size() - 1.
		addRows(new Object[columns]);
		return new Row(size() - 1);
	}

	public Row newRow() {
		return addRow();
	}

	/** Appends one row, its cells in column order. */
	public void addRow(Object[] cells) {
		// copyOf pads with nulls or truncates to columns. Two cells in a 3-column table leave the
		// last cell null, and four cells drop the fourth.
		addRows(Arrays.copyOf(cells, columns));
	}

	/** Appends the rows of a flat cell array. */
	public void addRows(Object[] cells) {
		// The length of cells is not checked. It should be a multiple of columns, or every row
		// appended afterwards is offset.
		Object[] grown = Arrays.copyOf(data, data.length + cells.length);
		System.arraycopy(cells, 0, grown, data.length, cells.length);
		data = grown;
	}

	public void addAll(Object[] cells) {
		addRows(cells);
	}

	/** Adds a column, empty in every row. */
	public void addColumn(CameraDescriptor column) {
		int rows = size();
		// Each old row is copied into a slot one cell wider, leaving the new last cell null. With
		// 2 rows and 2 columns, row 1 moves from index 2 to index 3, in a 6-cell array.
		Object[] grown = new Object[rows * (columns + 1)];
		for (int row = 0; row < rows; row++) {
			System.arraycopy(data, row * columns, grown, row * (columns + 1), columns);
		}
		// cols grows before columns is incremented, so cols[columns] is the new slot.
		cols = Arrays.copyOf(cols, columns + 1);
		cols[columns] = column;
		columns++;
		data = grown;
	}

	/** The rows whose cell in column the filter matches, over the same columns. */
	public BindingTable filter(CameraDescriptor column, RowFilter filter) {
		int c = column(column);
		// Starts from no cells over the same descriptors, then copies each matching row's cells
		// into it.
		BindingTable out = new BindingTable(context, null, cols);
		for (int row = 0; row < size(); row++) {
			if (filter.matches(data[row * columns + c])) {
				out.addRows(Arrays.copyOfRange(data, row * columns, (row + 1) * columns));
			}
		}
		return out;
	}

	public BindingTable where(CameraDescriptor column, RowFilter filter) {
		return filter(column, filter);
	}

	/** A copy with the rows ordered by the cells of column, as text; the order is stable. */
	public BindingTable sortedBy(CameraDescriptor column) {
		final int c = column(column);
		Object[][] rows = new Object[size()][];
		for (int row = 0; row < rows.length; row++) {
			rows[row] = Arrays.copyOfRange(data, row * columns, (row + 1) * columns);
		}
		// Arrays.sort on objects keeps equal rows in order. Null text sorts first and comparison
		// ignores case, so "apple" comes before "Banana".
		Arrays.sort(rows, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				String x = text(a[c]), y = text(b[c]);
				if (x == null || y == null) {
					return x == null ? (y == null ? 0 : -1) : 1;
				}
				return x.compareToIgnoreCase(y);
			}
		});
		BindingTable out = new BindingTable(context, null, cols);
		for (Object[] row : rows) {
			out.addRows(row);
		}
		return out;
	}

	/** The cells of column as text; string resource ids are resolved. */
	public String[] labels(CameraDescriptor column) {
		int c = column(column);
		String[] out = new String[size()];
		for (int row = 0; row < out.length; row++) {
			out[row] = text(data[row * columns + c]);
		}
		return out;
	}

	public String[] getLabels(CameraDescriptor column) {
		return labels(column);
	}

	public String[] strings(CameraDescriptor column) {
		return labels(column);
	}

	public String[] values(CameraDescriptor column) {
		return labels(column);
	}

	public String[] valuesOf(CameraDescriptor column) {
		return labels(column);
	}

	/** The cells of column as they are, in an array of the column's type. */
	public Object[] getValues(CameraDescriptor column) {
		int c = column(column);
		// The result array has the column's class. A cell of another class throws
		// ArrayStoreException, and an untyped column gives Object[].
		Class type = column.type == null ? Object.class : column.type;
		Object[] out = (Object[]) Array.newInstance(type, size());
		for (int row = 0; row < out.length; row++) {
			out[row] = data[row * columns + c];
		}
		return out;
	}

	public Object[] columnValues(CameraDescriptor column) {
		return getValues(column);
	}

	/** One map a row, the cell of columns[i] under keys[i], as SimpleAdapter takes them. */
	public List<Map<String, Object>> toMapList(CameraDescriptor[] columns, String[] keys) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int row = 0; row < size(); row++) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (int i = 0; i < columns.length; i++) {
				Object cell = get(row, columns[i]);
				Class type = columns[i].type;
				// Untyped and String columns go through text(), so resource ids become strings.
				// Other typed columns keep the cell object. keys must be at least as long as
				// columns.
				map.put(keys[i], type == null || type == String.class ? text(cell) : cell);
			}
			out.add(map);
		}
		return out;
	}

	String text(Object cell) {
		// An Integer is resolved only when a Context exists. An Integer that is not a string id
		// makes getString throw Resources.NotFoundException, even in an Integer-typed column.
		if (cell instanceof Integer && context != null) {
			return context.getString((Integer) cell);
		}
		return cell == null ? null : cell.toString();
	}
}
