/*
 * On a click, opens the camera named by the PrimaryCamera setting through a new CameraFactory, and
 * a ConnectCallback built around this listener receives the outcome.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.view.View;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.TextPreference;

final class AddCameraClickListener implements View.OnClickListener {
	final Context context;
	final TaskerServiceControl control;

	AddCameraClickListener(TaskerServiceControl taskerServiceControl, Context context) {
		this.control = taskerServiceControl;
		this.context = context;
	}

    @Override
	public final void onClick(View v) {
        // Each click builds a new factory, so each click starts its own open attempt.
        CameraFactory factory = new CameraFactory(context);
        factory.callback = new ConnectCallback(this);
        factory.openCamera(AppSettings.getString(TextPreference.PrimaryCamera));
	}
}
