/*
 * Its cells are BindingTables, and config drives how Tables reads and writes those nested rows
 * recursively.
 */
package com.garbelio.table;

/**
 * A column whose cell is a nested table, shaped by the config table given (see {@link Tables}).
 */
public class SubTableColumn extends CameraDescriptor<BindingTable> {
	public final BindingTable config;

	public SubTableColumn(BindingTable cfg) {
		super(BindingTable.class);
		this.config = cfg;
	}
}
