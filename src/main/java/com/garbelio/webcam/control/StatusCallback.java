/*
 * One-shot FrameSink used by CommandBridge.fetchStatus: it appends the settings JSON (the detailed
 * form when the flag is 1) to the waiting caller's builder and then wakes that caller.
 */
package com.garbelio.webcam.control;

import android.content.Context;
import android.util.Log;

import com.garbelio.webcam.FrameSink;
import com.garbelio.webcam.utils.CameraSettings;

final class StatusCallback implements FrameSink {
	final StringBuilder output;
	final int detailed;
	final Object lock;
	final CommandBridge owner;

	StatusCallback(CommandBridge bridge, StringBuilder buffer, int flag,
			Object sync) {
		this.owner = bridge;
		this.output = buffer;
		this.detailed = flag;
		this.lock = sync;
	}

	@Override
	public final void onFrame(CameraSettings settings) {
		try {
			Context context = this.owner.context;
			settings.appendJson(context, this.output,
					this.detailed == 1);
		} catch (Exception e) {
			// A failure is only logged, so the notify below still runs and the caller returns with
			// whatever text was appended.
			Log.e("IPWebcam", "GetStatus Failed", e);
		}
		synchronized (this.lock) {
			this.lock.notifyAll();
		}
	}
}
