/*
 * Turns a plugin action bundle into app broadcasts: start_server and stop_server send start or
 * stop to IPWebcamControl as an explicit intent, and action_from_ser forwards its
 * tasker_task_action string as a CAMERA_ACTION broadcast. Unknown modes and a missing bundle do
 * nothing.
 */
package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TaskerServiceControlReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context ctx, Intent intent) {
    Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
    if (bundle != null) {
      Intent cmd = new Intent().setClassName(
          ctx, IPWebcamControl.class.getName());
      String action = bundle.getString("tasker_event_mode");
      if ("start_server".equals(action)) {
      ctx.sendBroadcast(cmd.putExtra("action", "start"));
      } else if ("stop_server".equals(action)) {
        ctx.sendBroadcast(cmd.putExtra("action", "stop"));
      } else if ("action_from_ser".equals(action)) {
        String serAction = bundle.getString("tasker_task_action");
        // An empty or missing action string is not forwarded.
        if (serAction != null && !"".equals(serAction))
          ctx.sendBroadcast(new Intent("com.garbelio.webcam.CAMERA_ACTION").
              putExtra("action", serAction));
      }
    }
  }
}
