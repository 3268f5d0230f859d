/*
 * A click opens the primary camera through CameraFactory, with this object as its callback. On
 * success, the camera's setting table is stored in Registry, and the camera is released before the
 * editor starts with the key that Registry returned. On failure, the editor still starts, only
 * without that extra.
 */
package com.garbelio.webcam;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.garbelio.uied.UiEditor;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.TextPreference;

/**
 * Opens the interface editor from the hub with the primary camera's settings table (extra
 * "camera_settings"), so that its controls can be bound to camera settings.
 */
final class EditorLaunchCallback implements Preference.OnPreferenceClickListener, CameraCallback {
	private final Context context;

	EditorLaunchCallback(Context context) {
		this.context = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CameraFactory factory = new CameraFactory(context);
		factory.callback = this;
		factory.openCamera(AppSettings.getString(TextPreference.PrimaryCamera));
		return true;
	}

	@Override
	public void onCameraOpened(CameraHandle camera) {
		Object table = camera.getFrameInfo().getSettingTable(context);
		// The camera is needed only to read the table, so it is released before the editor opens.
		camera.release();
		context.startActivity(new Intent(context, UiEditor.class).putExtra("camera_settings", Registry.put(table)));
	}

	@Override
	public void onCameraFailed(Exception e) {
		context.startActivity(new Intent(context, UiEditor.class));
	}
}
