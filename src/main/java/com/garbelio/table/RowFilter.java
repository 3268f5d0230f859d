/*
 * BindingTable.filter calls this once per row with that row's cell in the chosen column, which may
 * be null.
 */
package com.garbelio.table;

/** Chooses the rows of a table by the value of one of their cells. */
public interface RowFilter {
	boolean matches(Object value);
}
