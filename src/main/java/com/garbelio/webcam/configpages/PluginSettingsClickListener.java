/*
 * The settings button of a plugin row opens ScriptConfiguration from the list screen and hands it
 * the plugin's name in the plugin_name extra.
 */
package com.garbelio.webcam.configpages;

import android.content.Intent;
import android.view.View;

import com.garbelio.webcam.plugin.PluginInfo;

final class PluginSettingsClickListener implements View.OnClickListener {
	final PluginInfo plugin;
	final PluginViewBinder binder;

	PluginSettingsClickListener(PluginViewBinder binder,
			PluginInfo pluginInfo) {
		this.binder = binder;
		this.plugin = pluginInfo;
	}

	public void onClick(View v) {
		binder.configuration.startActivity(new Intent().setClass(binder.context,
				ScriptConfiguration.class).putExtra("plugin_name", plugin.name));
	}
}
