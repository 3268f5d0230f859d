package com.ivideon.server;

/**
 * Plain stand-in for the cloud-streaming SDK's video server, a proprietary native library that
 * connects to the cloud service. A cloud service is not rebuilt: this records the account it was
 * started with and tracks start/stop so that the app's code runs; it makes no connection.
 */
public final class LibVideoServer {
	private static final LibVideoServer instance = new LibVideoServer();
	private long uid = -1;
	private boolean running;

	public static LibVideoServer a() {
		return instance;
	}

	/** False when the server already runs. */
	public synchronized boolean start(long uid, String password, boolean writeDump, String testPassword,
			String name, String socket, String previewSocket, String modetSocket) {
		if (running)
			return false;
		this.uid = uid;
		running = true;
		return true;
	}

	public synchronized void stop() {
		running = false;
	}
}
