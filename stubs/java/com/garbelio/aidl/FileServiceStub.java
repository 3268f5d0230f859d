package com.garbelio.aidl;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the external file-service app's AIDL stub: wraps the bound binder, or returns the
 * local interface when the service runs in this process.
 */
public final class FileServiceStub {
	public static final String DESCRIPTOR = "com.garbelio.aidl.IFileService";

	public static IFileService asInterface(final IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IFileService) {
			return (IFileService) local;
		}
		return new IFileService() {
			@Override
			public IBinder asBinder() {
				return binder;
			}
		};
	}
}
