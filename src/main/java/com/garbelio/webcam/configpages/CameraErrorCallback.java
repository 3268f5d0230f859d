/*
 * Reacts to the result of opening a camera. When the camera opens, a dialog built around its
 * snapshot offers to finish or to make the secondary camera primary. When opening fails, a second
 * attempt opens the camera named "primary" and hands the outcome to RetryCallback.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;

import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraFactory;
import com.garbelio.webcam.utils.CameraHandle;

final class CameraErrorCallback implements CameraCallback {
    final CameraConfigListener owner;

    CameraErrorCallback(CameraConfigListener listener) {
        owner = listener;
    }

    @Override
    public void onCameraOpened(CameraHandle handle) {
        // The snapshot is taken before the dialog is shown, so the confirm handler can build the
        // screen without reopening the device.
        CameraSnapshot cs = owner.configuration.createSnapshot(handle);
        new AlertDialog.Builder(owner.context)
            .setMessage(2131099756)
            .setNegativeButton(2131099754, new CancelFinishClickListener(this))
            .setPositiveButton(2131100032, new ConfirmPrimaryClickListener(this, cs)).show();
    }

    @Override
    public void onCameraFailed(Exception exception) {
        // A failure does not end the flow. A fresh factory retries with the fixed id "primary",
        // and RetryCallback keeps a link back here to reach the configuration and context.
        CameraFactory factory = new CameraFactory(owner.context);
        factory.callback = new RetryCallback(this);
        factory.openCamera("primary");
    }
}
