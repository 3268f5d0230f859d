/*
 * Fetches the script index JSON through HttpCache in the background and hands it to the installer
 * list. On any IOException the error text is published, a download failure toast is shown and the
 * installer screen closes. Cancelling the task closes the screen too.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;

import com.garbelio.common.BackgroundTask;
import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.HttpCache;
import com.garbelio.webcam.utils.StreamSource;

import java.io.IOException;
import java.io.InputStream;

final class ScriptIndexLoader extends BackgroundTask {

	public ScriptIndexLoader(ScriptInstaller installer, Context context) {
		super(context, R.string.downloading_index);
		this.installer = installer;
	}

	String indexJson;

	private Boolean loadIndex() {
		try (StreamSource src = HttpCache
					.fetch("https://repo.example/scriptrepo/index.json");
			InputStream is = src.openStream()) {
			// The bytes are decoded with the platform default charset.
			indexJson = new String(org.apache.commons.compress.utils.IOUtils.toByteArray(is));
		} catch (IOException e) {
			publishProgress(e.toString());
			return false;
		}
		return true;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return loadIndex();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!result) {
			CheatUtils.showToast(installer
					.getString(R.string.download_failure));
			installer.finish();
		} else {
			progress = 0;
			installer.populateList(indexJson);
		}
		// The base handling runs after the result has been handled here.
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		indeterminate = true;
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		installer.finish();
	}

	final ScriptInstaller installer;
}
