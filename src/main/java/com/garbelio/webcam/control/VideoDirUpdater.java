/*
 * Runnable started by ApiHandler.mtpUpdateVideoDir that points the shared MediaIndexer at the
 * configured video directory and then rescans it.
 */
package com.garbelio.webcam.control;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.MediaIndexer;
import com.garbelio.webcam.utils.TextPreference;

import java.io.File;

final class VideoDirUpdater implements Runnable {
	final ApiHandler owner;

	VideoDirUpdater(ApiHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		String target = AppSettings.getString(TextPreference.VideoTargetDir);
		MediaIndexer videoDirectory = this.owner.directoryCache;
		// Only a changed path resets label, directory and the scanned list, under both of the
		// indexer's locks, so the scan starts fresh; an unchanged path just rescans.
		if (!target.equals(videoDirectory.label)) {
			videoDirectory.lock.lock();
			synchronized (videoDirectory.stateLock) {
				videoDirectory.label = target;
				videoDirectory.directory = new File(target);
				videoDirectory.scannedFiles.clear();
			}
			videoDirectory.lock.unlock();
		}
		this.owner.directoryCache.runScan();
	}
}
