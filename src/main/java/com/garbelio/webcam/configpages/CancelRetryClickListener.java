/*
 * Negative-button handler for RetryCallback's dialog. It walks RetryCallback, CameraErrorCallback
 * and CameraConfigListener to reach the configuration and calls its finish, changing no settings.
 */
package com.garbelio.webcam.configpages;

import android.content.DialogInterface;

final class CancelRetryClickListener implements DialogInterface.OnClickListener {
    final RetryCallback owner;

    CancelRetryClickListener(RetryCallback cb) {
        owner = cb;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.owner.configuration.finish();
    }
}
