/*
 * Handles opening a camera for AddCameraClickListener. On success it builds a table from the frame
 * info, passes it to CheatUtils, stops the preview, checks the action radio button, and runs an
 * action built from the table against the host control's layer. On failure it shows a long toast.
 */
package com.garbelio.webcam.configpages;

import android.widget.Toast;

import com.garbelio.table.BindingTable;
import com.garbelio.uied.DictDialogPref;
import com.garbelio.webcam.utils.CameraCallback;
import com.garbelio.webcam.utils.CameraHandle;
import com.garbelio.webcam.utils.CheatUtils;

final class ConnectCallback implements CameraCallback {
    final AddCameraClickListener host;

    ConnectCallback(AddCameraClickListener listener) {
        host = listener;
    }

    @Override
    public final void onCameraOpened(CameraHandle handle) {
        BindingTable table = handle.getFrameInfo().createTable(host.context);
        CheatUtils.setSettings(table);
        handle.stopPreview();
        host.control.actionRadio.setChecked(true);
        // This listener only supplies getLayer to the action; its add and remove callbacks do
        // nothing.
        ConnectProgressListener listener = new ConnectProgressListener(this);
        DictDialogPref.createActionRunnable(host.context, 1, listener.getLayer(), table).run();
    }

    @Override
    public final void onCameraFailed(Exception exception) {
        Toast.makeText(host.context, 2131099751, Toast.LENGTH_LONG).show();
    }
}
