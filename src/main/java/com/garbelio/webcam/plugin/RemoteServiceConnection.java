/*
 * Receives the binder for a service bound by PluginScript.bindRemoteService, wraps it as
 * IFileService, and posts it so the plugin callback runs on the script thread rather than the app
 * main thread, where Android delivers onServiceConnected.
 */
package com.garbelio.webcam.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garbelio.aidl.FileServiceStub;
import com.garbelio.aidl.IFileService;

final class RemoteServiceConnection implements ServiceConnection {
	final ServiceCallback callback;
	final PluginScript host;

	RemoteServiceConnection(PluginScript host, ServiceCallback callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder remote) {
		final IFileService fileService = FileServiceStub.asInterface(remote);
		host.postToMainThread(new ServiceConnectedTask(this, fileService));
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		// do nothing
	}
}
