package com.garbelio.webcam.control;

import android.util.Log;

import com.garbelio.webcam.Interop;

public final class AudioReader implements Runnable {
	final AudioCapture capture;

	final byte[] buffer;

	public AudioReader(AudioCapture capture, byte[] buffer) {
		this.capture = capture;
		this.buffer = buffer;
	}

	@Override
	public final void run() {
		// Reading continues while capture is off; the data is just not forwarded.
		Log.w("IPWebcam", "Audio started!");
		long ms;
		int size;
		while (!this.capture.thread.isInterrupted()) {
			try {
				// The timestamp is taken before the blocking read, so it marks when the read
				// began.
				ms = System.currentTimeMillis();
				size = this.capture.recorder.read(this.buffer, 0,
						this.capture.bufferSize);
			} catch (Exception e) {
				Log.e("IPWebcam", "Error in audio thread:", e);
				break;
			}
			// An empty or failed read sleeps 20 ms to avoid spinning, and only data read is passed on.
			// An interrupt during the sleep ends the loop.
			if (size <= 0) try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				break;
			}

			if (size > 0 && this.capture.isCapturing()) {
				Interop.soundData(ms, this.buffer, size);
			}
		}
	}
}
