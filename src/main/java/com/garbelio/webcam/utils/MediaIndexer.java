/*
 * Tracks the files of one directory between scans and sends the changed ones to the media scanner.
 * runScan lists the directory under lock and compares each regular file's modification time and
 * size with scannedFiles, then records the new pair and queues the path. The scanner connection is
 * made after the lock is released, and only when some path changed.
 */
package com.garbelio.webcam.utils;

import android.media.MediaScannerConnection;

import com.garbelio.webcam.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the video directory known to the media scanner: each scan hands the files that are new or
 * changed since the last scan to a FileScanner.
 */
public final class MediaIndexer {
	/** The directory setting the state below belongs to. */
	public String label;
	public final Lock lock = new ReentrantLock();
	/**
	 * Guards only the read of directory; the comparison itself runs under lock.
	 */
	public final Object stateLock = new Object();
	public File directory;
	/** Path to the modification time and size seen at the last scan. */
	public final HashMap<String, PendingFrame> scannedFiles = new HashMap<String, PendingFrame>();

	public void runScan() {
		List<String> changed = new ArrayList<String>();
		lock.lock();
		try {
			File[] files;
			synchronized (stateLock) {
				files = directory == null ? null : directory.listFiles();
			}
			if (files == null)
				return;
			for (File f : files) {
				if (!f.isFile())
					continue;
				long modified = f.lastModified();
				int size = (int) f.length();
				PendingFrame seen = scannedFiles.get(f.getPath());
				// Example: a file with the same time and size as before is skipped. Once it grows,
				// the size differs and it is queued again.
				if (seen != null && seen.timestamp == modified && seen.position == size)
					continue;
				scannedFiles.put(f.getPath(), new PendingFrame(this, modified, size));
				changed.add(f.getPath());
			}
		} finally {
			lock.unlock();
		}
		if (changed.isEmpty())
			return;
		FileScanner fs = new FileScanner(changed.toArray(new String[0]));
		fs.connection = new MediaScannerConnection(AppContextHolder.context, fs);
		fs.connection.connect();
	}
}
