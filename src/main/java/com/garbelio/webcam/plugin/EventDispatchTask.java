/*
 * Delivers one payload to each handler of an event in registration order; an exception from one
 * handler is not caught, so later handlers are skipped.
 */
package com.garbelio.webcam.plugin;

import com.garbelio.webcam.script.EventHandler;

import java.util.List;

final class EventDispatchTask implements Runnable {
	final List handlers;
	final Object payload;
	final PluginScript host;

	EventDispatchTask(final PluginScript host, final List handlers, final Object payload) {
		this.host = host;
		this.handlers = handlers;
		this.payload = payload;
	}

	@Override
	public final void run() {
		for (final EventHandler handler : (List<EventHandler>) this.handlers) {
			handler.run(payload);
		}
	}
}
