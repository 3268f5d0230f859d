/*
 * Negative-button handler for CameraErrorCallback's dialog. It calls finish on the configuration,
 * reached through the callback's listener, and changes no settings.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class CancelFinishClickListener implements DialogInterface.OnClickListener {
    final CameraErrorCallback owner;

    CancelFinishClickListener(CameraErrorCallback cb) {
        owner = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.configuration.finish();
    }
}
