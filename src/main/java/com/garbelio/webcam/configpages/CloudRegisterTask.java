/*
 * Registers the device with a cloud API through repeated "roster" requests and keeps the returned
 * uin and password. doInBackground stores registerInstance's outcome in result; onPostExecute then
 * turns the configuration on only for RESULT_OK and always runs postExecuteAction, so that action
 * must be assigned before the task completes.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;

import com.garbelio.tasks.BackgroundTask;
import com.garbelio.webcam.utils.ApiRequest;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudRegisterTask extends BackgroundTask {
	public CloudRegisterTask(CloudStreamingConfiguration cloudConfig,
			Context context, String login) {
		super(context, 0x7f0600a2);
		result = -1;
		uin = null;
		password = null;
		cloudConfiguration = cloudConfig;
		this.context = context;
		this.login = login;
	}

	private Integer registerInstance() {
		// An install id is created only when the stored one is the empty string, using the current
		// time in milliseconds as text.
		if ("".equals(AppSettings
				.getString(TextPreference.IvideonInstallId))) {
			String installId = Long.toString(System.currentTimeMillis());
			AppSettings.setString(
					TextPreference.IvideonInstallId, installId);
		}
		String deviceName = AppSettings.getDeviceName() + " \u2014 IP Webcam";
		// Up to 99 attempts: the first sends the bare name and later ones append the counter, so
		// the third attempt sends the name plus " [3]".
		for (int counter = 1; counter < 100; counter++) {
			String tryDeviceName = deviceName;
			if (counter != 1)
				tryDeviceName = tryDeviceName + " [" + Integer.toString(counter)
						+ "]";
			request = new ApiRequest();
			request.apiMethod = "roster";
			request = request.addParam("login", login);
			request = request.addParam("name", tryDeviceName);
			request = request.addParam("deviceId", AppSettings
					.getAndroidId(context));
			request = request.addParam("instanceId", Long
					.toString(System.currentTimeMillis()));

			try {
				registered = request.execute();
				String password;
				long uin;
				JSONObject json;
				if (!registered) {
					// On error 10005 retry with the next numbered name
					if (request.statusCode == 10005)
						continue;
					// Any status other than 10005 and 10004 gives up with RESULT_FAILED; 10004
					// returns RESULT_EXISTS without trying more names.
					if (request.statusCode != 10004)
						break;
					return CloudStreamingConfiguration.RESULT_EXISTS;
				}

				json = request.response;
				uin = json.getLong("uin");
				password = json.getString("password");
				// The locals shadow the fields; these assignments publish the uin as text and the
				// password for callers.
				this.uin = Long.toString(uin);
				this.password = password;
				return CloudStreamingConfiguration.RESULT_OK;
			} catch (JSONException e) {
				// Malformed JSON reports the error through publishProgress and ends the loop with
				// RESULT_FAILED.
				publishProgress(new String[] { e.toString() });
				break;
			}
		}

		return CloudStreamingConfiguration.RESULT_FAILED;

	}

	@Override
	protected final void onPostExecute() {
		super.onPostExecute();
		if (result == CloudStreamingConfiguration.RESULT_OK)
			cloudConfiguration.setIvideonEnabled(true);
		postExecuteAction.run();
	}

	protected final Object doInBackground(Object params[]) {
		result = registerInstance();
		return result;
	}

	final CloudStreamingConfiguration cloudConfiguration;
	public int result;
	String uin;
	String password;
	ApiRequest request;
	private boolean registered;
	Runnable postExecuteAction;
	private final String login;
	Context context;
}
