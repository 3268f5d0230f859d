/*
 * Positive-button handler for the dialog that RetryCallback shows after the fallback camera opens.
 * It stores "primary" as the primary camera.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

final class ApplyCameraClickListener implements DialogInterface.OnClickListener {
    final RetryCallback owner;
    final CameraSnapshot settings;

    ApplyCameraClickListener(RetryCallback cb, CameraSnapshot cs) {
        owner = cb;
        settings = cs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings.setString(TextPreference.PrimaryCamera, "primary");
        // The screen is rebuilt from that camera's snapshot alone, with null in place of a second
        // snapshot.
        owner.owner.owner.configuration.postBuildScreen(settings, null);
    }
}
