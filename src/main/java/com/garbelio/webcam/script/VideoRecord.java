/*
 * Describes one recording for scripts. Start time, path and mode flag are fixed at construction,
 * and the stop time is set later.
 */
package com.garbelio.webcam.script;

/** Payload of the videoRecordingStarted and videoRecorded events. */
public final class VideoRecord {
	public final long startedAt;
	public final String path;
	/** True when the recording was started in mode 1. */
	public final boolean flag;
	/**
	 * Stays 0 until setRecordingStoppedAt is called.
	 */
	public long stoppedAt;

	public VideoRecord(long startedAt, String path, boolean flag) {
		this.startedAt = startedAt;
		this.path = path;
		this.flag = flag;
	}

	public void setRecordingStoppedAt(long stoppedAt) {
		this.stoppedAt = stoppedAt;
	}
}
