/*
 * Downloads one script archive by name on a background thread and installs it on the UI thread.
 * fetchScript reads the whole zip into zipData. onPostExecute unpacks it with
 * ScriptInstaller.extractPluginFiles and then fills the installer list again from installer.json.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;

import com.garbelio.common.BackgroundTask;
import com.garbelio.webcam.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipInputStream;

final class ScriptDownloader extends BackgroundTask {

	public ScriptDownloader(ScriptInstaller installer, Context context) {
		super(context, R.string.downloading_script);
		this.installer = installer;
	}

	/**
	 * Stays null when the fetch fails, and onPostExecute uses that to skip installing.
	 */
	byte[] zipData;
	String scriptName;

	private Boolean fetchScript(String... params) {
		// Only the first parameter is used; an empty argument array would throw here.
		scriptName = params[0];
		try {
			URL url = new URL(
					new StringBuilder()
							.append("https://repo.example/scriptrepo/")
							.append(scriptName).append(".zip").toString());
			URLConnection conn = url.openConnection();
			try (InputStream is = conn.getInputStream()) {
				zipData = org.apache.commons.compress.utils.IOUtils.toByteArray(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return fetchScript(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (zipData != null) {
			ZipInputStream is = new ZipInputStream(new ByteArrayInputStream(
					zipData));
			ScriptInstaller.extractPluginFiles(is, scriptName);
			installer.populateList(installer.json);
		}
	}

	@Override
	protected void onPreExecute() {
		// Set before super.onPreExecute, so the flag is already in place when the base setup runs.
		indeterminate = true;
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	final ScriptInstaller installer;

}
