/*
 * On a click, the script list screen starts the ScriptInstaller activity with an explicit intent
 * built from the stored context; no extras are attached.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenInstallerClickListener implements View.OnClickListener {
	OpenInstallerClickListener(ScriptListConfiguration activity,
			Context context) {
		this.configuration = activity;
		this.context = context;
	}

	final ScriptListConfiguration configuration;
	final Context context;

	public void onClick(View v) {
		Intent intent = new Intent(context, ScriptInstaller.class);
		configuration.startActivity(intent);
	}
}
