package com.ivideon.server;

/**
 * Plain stand-in for the cloud-streaming SDK's IRSP server, a proprietary native library that
 * can't be had here. A cloud service is not rebuilt: this keeps the stream description it is
 * given and tracks start/stop so that the app's code runs; it opens no socket and sends nothing.
 */
public final class LibIrspServer {
	private static final LibIrspServer instance = new LibIrspServer();
	/** The stream description (JSON) last given to a(String). */
	public static String b;
	private String configured;
	private boolean running;

	public static LibIrspServer a() {
		return instance;
	}

	public static void a(String streamDescription) {
		b = streamDescription;
	}

	public synchronized void configure(String streamDescription) {
		configured = streamDescription;
	}

	/** Negative when no stream has been described or the server already runs. */
	public synchronized int start(String socket, String modetSocket) {
		if (b == null || running)
			return -1;
		configured = b;
		running = true;
		return 0;
	}

	public synchronized void stop() {
		running = false;
	}

	public synchronized void pollConnections() {
	}
}
