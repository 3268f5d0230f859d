/*
 * There is no pool or queue: each call makes and starts a new thread, and all of them are named
 * "BackgroundTask".
 */
package com.garbelio.webcam;

/** Runs work off the UI thread. */
final class BackgroundTasks {
	private BackgroundTasks() {
	}

	/** Starts the runnable on a new thread; daemon threads don't keep the process alive. */
	static void runAsync(Runnable task, boolean daemon) {
		Thread thread = new Thread(task, "BackgroundTask");
		thread.setDaemon(daemon);
		thread.start();
	}
}
