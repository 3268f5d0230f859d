/*
 * A row's download button starts a ScriptDownloader for the row's script name, which fetches and
 * installs that script and then refreshes the installer list.
 */
package com.garbelio.webcam.configpages;

import android.view.View;

final class ScriptDownloadClickListener implements View.OnClickListener {
	final ScriptViewBinder owner;
	final String scriptName;

	ScriptDownloadClickListener(ScriptViewBinder scriptViewBinder, String textRepresentation) {

		owner = scriptViewBinder;
		this.scriptName = textRepresentation;
	}

	public void onClick(View v) {
		new ScriptDownloader(owner.installer, owner.context)
				.execute(scriptName);
	}
}
