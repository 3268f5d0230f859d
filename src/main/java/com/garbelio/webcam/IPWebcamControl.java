/*
 * Dispatches on the broadcast's action extra: stop goes to the live Rolling instance, start
 * launches Rolling in a new task, and gdb spawns a debugger server for this process.
 */
package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;

public class IPWebcamControl extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives null, which matches no branch, so the broadcast does nothing.
		String action = intent.getStringExtra("action");
		
		// With no Rolling instance, stop is silently ignored.
		if ("stop".equals(action) && Rolling.instance != null) {
			Rolling.instance.handleAction(1);
		}
		
		if ("start".equals(action)) {
			context.startActivity(new Intent().setAction(Intent.ACTION_MAIN)
					.setClassName(context, Rolling.class.getName())
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		// Attaches the bundled gdbserver to this process for debugging (debuggable builds)
		if ("gdb".equals(action)
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			try {
				// The server listens on TCP port 5039 and attaches to this process's own pid; its
				// merged output is never read.
				new ProcessBuilder().command(
						context.getFilesDir().getParent() + "/lib/gdbserver",
						"tcp:5039", "--attach",
						Integer.toString(android.os.Process.myPid()))
						.redirectErrorStream(true).start();
			} catch (IOException e) {
				Log.e("IPWebcam", "IOException failed to start gdbserver");
			}
		}
	}
}
