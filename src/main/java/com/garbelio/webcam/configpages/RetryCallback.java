/*
 * Handles the second camera-open attempt started by CameraErrorCallback. On success it shows the
 * same confirmation message: cancel finishes the configuration, and confirm stores "primary" as
 * the primary camera. On failure it posts a toast through the configuration's handler.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;

import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraHandle;

final class RetryCallback implements CameraCallback {
    final CameraErrorCallback owner;

    RetryCallback(CameraErrorCallback cb) {
        owner = cb;
    }

    @Override
    public void onCameraOpened(final CameraHandle handle) {
        CameraSnapshot cs = owner.owner.configuration.createSnapshot(handle);
        new AlertDialog.Builder(owner.owner.context)
            .setMessage(2131099756)
            .setNegativeButton(2131099754, new CancelRetryClickListener(this))
            .setPositiveButton(2131100032, new ApplyCameraClickListener(this, cs)).show();
    }

    @Override
    public void onCameraFailed(Exception exception) {
        // Posting through the handler makes the toast run on that handler's thread rather than in
        // this callback.
        owner.owner.configuration.handler.post(new ShowToastRunnable(this));
    }
}
