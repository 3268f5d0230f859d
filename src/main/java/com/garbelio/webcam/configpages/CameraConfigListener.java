/*
 * Continues a two-camera sequence: once the primary camera's open attempt reports back, it always
 * goes on to open the camera named by the SecondaryCamera setting. A successful primary is turned
 * into a snapshot that travels with SaveResultCallback. A failed one routes the secondary result
 * to CameraErrorCallback instead.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.TextPreference;

final class CameraConfigListener implements CameraCallback {

	final CameraConfiguration configuration;
	final Context context;

	CameraConfigListener(CameraConfiguration cameraConfiguration, Context context) {
		this.configuration = cameraConfiguration;
		this.context = context;
	}

	@Override
	public final void onCameraOpened(CameraHandle handle) {
        CameraFactory factory = new CameraFactory(context);
        // The snapshot is taken here, before the secondary open starts, so it comes from the
        // primary handle.
        factory.callback = new SaveResultCallback(this, configuration.createSnapshot(handle));
        factory.openCamera(AppSettings.getString(TextPreference.SecondaryCamera));
	}

	@Override
	public final void onCameraFailed(Exception e) {
        CameraFactory factory = new CameraFactory(context);
        factory.callback = new CameraErrorCallback(this);
        factory.openCamera(AppSettings.getString(TextPreference.SecondaryCamera));
	}

}
