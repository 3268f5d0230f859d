/*
 * Static setup builds the scope table from the settings descriptor, caches its columns, then
 * creates the enabled-scripts store. This order matters because the store's constructor reads
 * scope, which would still be null if it ran first.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.table.Tables;

public final class ScriptConfig{
	public static CameraDescriptor settings = ColumnFactory.create();
	static BindingTable scope;
	static CameraDescriptor[] scopeEntries;
	public static final EnabledScriptsStore enabledScripts;
	static{
		scope = BindingTable.create(null, new Object[] { "v", settings, null },
				Tables.defaultColumns);
		scopeEntries = Tables.columnsOf(scope);
		enabledScripts = new EnabledScriptsStore(
				TextPreference.EnabledScripts);
	}
	public ScriptConfig()
	{
	}
}
