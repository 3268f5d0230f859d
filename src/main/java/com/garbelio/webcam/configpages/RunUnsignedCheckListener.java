/*
 * Writes the RunUnsignedScripts flag from a check box and stores the opposite of the check state:
 * checked saves false, unchecked saves true.
 */
package com.garbelio.webcam.configpages;

import android.widget.CompoundButton;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class RunUnsignedCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ScriptListConfiguration configuration;

	RunUnsignedCheckListener(ScriptListConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		AppSettings.setBool(FeatureFlag.RunUnsignedScripts, !isChecked);
	}
}
