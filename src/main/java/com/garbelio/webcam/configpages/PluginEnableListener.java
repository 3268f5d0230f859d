package com.garbelio.webcam.configpages;

import android.widget.CompoundButton;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.utils.ScriptConfig;

final class PluginEnableListener implements CompoundButton.OnCheckedChangeListener {
	final PluginInfo plugin;
	final PluginViewBinder binder;

	PluginEnableListener(PluginViewBinder scriptViewBinder,
			PluginInfo pluginInfo) {
		this.binder = scriptViewBinder;
		this.plugin = pluginInfo;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PluginInfo s = plugin;
        if(s.isEnabled() == isChecked) {
            return;
        }
        if(s.isEnabled()) {
            BindingTable table = ScriptConfig.enabledScripts.load();
            int x = table.indexOf(s.name, ScriptConfig.settings);
            if(x >= 0) {
                if (x >= table.size()) {
                    throw new ArrayIndexOutOfBoundsException(x);
                }
                // cut the row's cells out of the flat cell array
                Object[] data = new Object[table.data.length - table.columns];
                System.arraycopy(table.data, 0, data, 0, table.columns * x);
                System.arraycopy(table.data, (x + 1) * table.columns, data, table.columns * x,
                        table.data.length - (x + 1) * table.columns);
                table.data = data;
                ScriptConfig.enabledScripts.save(table);
            }
        } else {
            BindingTable table = ScriptConfig.enabledScripts.load();
            table.addRow().set(ScriptConfig.settings, s.name);
            ScriptConfig.enabledScripts.save(table);
        }

	}
}
