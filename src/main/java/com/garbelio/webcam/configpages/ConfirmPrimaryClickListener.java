/*
 * Positive-button handler for CameraErrorCallback's dialog. It copies the stored secondary camera
 * id into the primary preference, then rebuilds the screen from the snapshot of the camera that
 * did open.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class ConfirmPrimaryClickListener implements DialogInterface.OnClickListener {
    final CameraErrorCallback owner;
    final CameraSnapshot settings;

    ConfirmPrimaryClickListener(CameraErrorCallback cb, CameraSnapshot cs) {
        owner = cb;
        settings = cs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setString(TextPreference.PrimaryCamera, AppSettings.getString(TextPreference.SecondaryCamera));
        owner.owner.configuration.postBuildScreen(settings, null);
    }
}
