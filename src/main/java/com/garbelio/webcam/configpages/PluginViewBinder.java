/*
 * Binds PluginInfo values to plugin list rows and wires the row's settings button and enable
 * toggle to listeners that carry that plugin.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.ToggleButton;

import com.garbelio.webcam.R;
import com.garbelio.webcam.plugin.PluginInfo;

final class PluginViewBinder implements SimpleAdapter.ViewBinder {

	final ScriptListConfiguration configuration;
	final Context context;

	PluginViewBinder(ScriptListConfiguration scriptListConfiguration,
			Context context) {
		this.configuration = scriptListConfiguration;
		this.context = context;
	}

	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (data == null
				|| !PluginInfo.class.isAssignableFrom(data.getClass())) {
			// Returning false leaves values that are not plugins to the adapter's default binding.
			return false;
		}
		((ImageButton) view.findViewById(R.id.scriptSettingsButton))
				.setOnClickListener(new PluginSettingsClickListener(this,
						(PluginInfo) data));
		ToggleButton enableButton = (ToggleButton) view
				.findViewById(R.id.scriptEnableButton);
		// The old listener is detached first because setChecked fires it. On a reused row, that
		// listener would otherwise write the displayed state into the settings of a different
		// plugin.
		enableButton.setOnCheckedChangeListener(null);
		enableButton.setChecked(((PluginInfo) data).isEnabled());
		enableButton.setOnCheckedChangeListener(new PluginEnableListener(this,
				(PluginInfo) data));
		return true;
	}
}
