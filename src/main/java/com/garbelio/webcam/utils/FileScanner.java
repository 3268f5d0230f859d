/*
 * Feeds a list of paths to the media scanner one at a time: the connect callback scans the first
 * path, each completion scans the next, and after the last one the connection is closed. The
 * connection field must be assigned and connecting before these callbacks arrive. With mimeTypes
 * left null, the scanner works out each file's type itself.
 */
package com.garbelio.webcam.utils;

import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;

final class FileScanner implements MediaScannerConnectionClient {
	final String[] mimeTypes;
	final String[] paths;
	int index;
	final ScanCallback callback;
	MediaScannerConnection connection;
	FileScanner(final String[] paths)
	{
		this.paths = paths;
		mimeTypes = null;
		callback = null;
	}
	/**
	 * Scans the next path, or disconnects once every path has been scanned.
	 */
	private void scanNext()
	{
		if (index >= paths.length) {
			connection.disconnect();
			return;
		}
		String mimeType;
		if (mimeTypes != null) mimeType = mimeTypes[index];
		else mimeType = null;
		connection.scanFile(paths[index], mimeType);
		index += 1;
	}
	@Override
    public final void onMediaScannerConnected()
	{
		scanNext();
	}
	@Override
    public final void onScanCompleted(String path, Uri uri)
	{
		scanNext();
	}
}
