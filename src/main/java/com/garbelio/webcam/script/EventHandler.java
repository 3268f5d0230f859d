/*
 * A single-method callback through which scripts receive events.
 */
package com.garbelio.webcam.script;

/** A script callback. One method, so that a JavaScript function converts to it. */
public interface EventHandler {
	void run(Object arg);
}
