/*
 * Positive-button handler of the delete dialog: removes an installed script's config file, its
 * three known files and then its folder, and refreshes the installer list.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.plugin.PluginScanner;
import com.garbelio.webcam.plugin.PluginScript;

import java.io.File;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	ConfirmDeleteClickListener(DeleteClickListener deleteClickListener) {
		this.owner = deleteClickListener;
	}

	/**
	 * Delete the script files from filesystem and refresh script list.
	 */
	public void onClick(DialogInterface dialog, int which) {
		String name = owner.scriptName;
		File scriptDir = new File(PluginScanner.scriptsDir(), name);
		// The config file is reached through PluginScript.configFileFor rather than inside
		// scriptDir, so it is removed by its own path.
		PluginScript.configFileFor(owner.owner.context, name).delete();
		new File(scriptDir, "description.json").delete();
		new File(scriptDir, "config.html").delete();
		new File(scriptDir, "plugin.js").delete();
		// File.delete fails on a directory that still holds other files, so any unknown extra file
		// keeps the folder in place.
		scriptDir.delete(); // delete only if empty
		owner.owner.installer
				.populateList(owner.owner.scriptName);
	}
}
