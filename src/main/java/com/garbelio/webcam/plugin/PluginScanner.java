/*
 * Finds installed plugins: every entry of the scripts folder under the configured video target
 * directory that passes PluginInfo.isPluginDir becomes a PluginInfo, in listFiles order.
 */
package com.garbelio.webcam.plugin;

import android.content.Context;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PluginScanner {

	public static File scriptsDir() {
		String baseDir;
		baseDir = AppSettings.getString(TextPreference.VideoTargetDir);
		return new File(baseDir + "/scripts/");
	}

	public static List listPlugins(final Context context) {
		File[] listFiles;
		ArrayList<PluginInfo> list;

		list = new ArrayList<PluginInfo>();

		listFiles = scriptsDir().listFiles();
		// listFiles returns null when the folder is missing or unreadable, which gives an empty
		// list.
		if (listFiles != null) {
			for (File file : listFiles) {
				if (PluginInfo.isPluginDir(context, file)) {
					list.add(new PluginInfo(context, file));
				}
			}
		}
		return list;
	}
}
