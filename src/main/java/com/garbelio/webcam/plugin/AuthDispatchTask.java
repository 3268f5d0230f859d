/*
 * Runs each registered auth handler with the request on the script thread, and counts the shared
 * latch down once per handler.
 */
package com.garbelio.webcam.plugin;

import android.util.Log;

import com.garbelio.webcam.script.EventHandler;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class AuthDispatchTask implements Runnable {
	final List handlers;
	final Object request;
	final CountDownLatch latch;
	final PluginScript host;

	AuthDispatchTask(PluginScript host, List handlers, Object request, CountDownLatch latch) {
		this.host = host;
		this.handlers = handlers;
		this.request = request;
		this.latch = latch;
	}

	@Override
	public final void run() {
		for (final EventHandler handler : (List<EventHandler>) this.handlers) {
			try {
				handler.run(this.request);
			} catch (RuntimeException ee) {
				Log.e("IPWScript", "Exception thrown by callback", ee);
			} finally {
				// Counting down in finally means a handler that throws still releases its share of
				// the latch.
				this.latch.countDown();
			}
		}
	}
}
