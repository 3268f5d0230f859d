/*
 * Static helpers that pass trace messages, with an optional result, to Logger under "trace".
 */
package com.garbelio.webcam.utils;

/** Start-up trace lines, written through Logger. */
public final class TraceLog {
	private TraceLog() {
	}

	public static void trace(String message) {
		Logger.log("trace", message);
	}

	public static void traceResult(String message, Object result) {
		Logger.log("trace", message, result);
	}
}
