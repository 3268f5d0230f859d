/*
 * Keeps the enabled-scripts table in step with a plugin's toggle button. Switching off deletes the
 * plugin's row; switching on appends a row that holds the plugin name. Each change loads the
 * table, edits it and saves it back.
 */
package com.garbelio.webcam.configpages;

import android.widget.CompoundButton;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.utils.ScriptConfig;

final class PluginEnableListener implements CompoundButton.OnCheckedChangeListener {
	final PluginInfo plugin;
	final PluginViewBinder binder;

	PluginEnableListener(PluginViewBinder binder,
			PluginInfo pluginInfo) {
		this.binder = binder;
		this.plugin = pluginInfo;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An event that already matches the stored state changes nothing, which also keeps
        // duplicate rows out.
        if(plugin.isEnabled() == isChecked) {
            return;
        }
        if(plugin.isEnabled()) {
            BindingTable table = ScriptConfig.enabledScripts.load();
            int row = table.indexOf(plugin.name, ScriptConfig.settings);
            if(row >= 0) {
                if (row >= table.size()) {
                    throw new ArrayIndexOutOfBoundsException(row);
                }
                // cut the row's cells out of the flat cell array
                Object[] data = new Object[table.data.length - table.columns];
                // Example with 2 columns, row 1 and 6 cells: cells 0–1 are copied, then cells 4–5
                // move to 2–3, leaving 4 cells.
                System.arraycopy(table.data, 0, data, 0, table.columns * row);
                System.arraycopy(table.data, (row + 1) * table.columns, data, table.columns * row,
                        table.data.length - (row + 1) * table.columns);
                table.data = data;
                ScriptConfig.enabledScripts.save(table);
            }
        } else {
            BindingTable table = ScriptConfig.enabledScripts.load();
            table.addRow().set(ScriptConfig.settings, plugin.name);
            ScriptConfig.enabledScripts.save(table);
        }

	}
}
