/*
 * Receives the bound file service; RemoteServiceConnection calls it on the script thread.
 */
package com.garbelio.webcam.plugin;

import com.garbelio.aidl.IFileService;

public interface ServiceCallback {
	void onServiceReady(IFileService service);
}
