/*
 * Runs a script callback once or repeatedly on an Android Handler after a delay.
 */
package com.garbelio.webcam.script;

import android.os.Handler;

/** A timeout or interval posted on the script handler; JS cancels it with cancel(). */
public final class TimedEvent implements Runnable {
	private final boolean repeat;
	private final int delay;
	private final Handler handler;
	private final EventHandler callback;
	private volatile boolean cancelled;

	public TimedEvent(boolean repeat, int delay, Handler handler, EventHandler callback) {
		this.repeat = repeat;
		this.delay = delay;
		this.handler = handler;
		this.callback = callback;
	}

	public void bind() {
		handler.postDelayed(this, delay);
	}

	public void cancel() {
		cancelled = true;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (cancelled) {
			return;
		}
		// An interval is reposted before its callback runs, so the callback can stop it by calling
		// cancel on the event it receives as its argument.
		if (repeat) {
			bind();
		}
		callback.run(this);
	}
}
