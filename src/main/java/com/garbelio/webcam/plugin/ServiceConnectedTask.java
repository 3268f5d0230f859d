/*
 * Posted to the script handler so the plugin's callback receives the connected file service on the
 * script thread instead of on the thread that delivered the connection.
 */
package com.garbelio.webcam.plugin;

import com.garbelio.aidl.IFileService;

final class ServiceConnectedTask implements Runnable {
	final IFileService service;
	final RemoteServiceConnection connection;
	
	ServiceConnectedTask(RemoteServiceConnection connection, IFileService service) {
		this.connection = connection;
		this.service = service;
	}

	@Override
	public final void run() {
		connection.callback.onServiceReady(service);
	}
}
