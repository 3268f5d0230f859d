/*
 * Captures microphone PCM on a reader thread and plays incoming audio back per channel.
 * startRecording opens an AudioRecord and starts AudioReader with a bufferSize byte array;
 * stopRecording interrupts, stops, waits up to 1 s and releases. isCapturing, guarded by lock,
 * decides whether read data goes to the native side: it does when setAudioRecording(1) was called
 * or alwaysOn is set. Playback sessions map channel ids to WavAudioPlayer from audioStart until
 * audioEnd.
 */
package com.garbelio.webcam.control;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.garbelio.webcam.Interop;
import com.garbelio.webcam.dispatch.LongHandler;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.WavAudioPlayer;
import com.garbelio.webcam.utils.WavFormatException;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public final class AudioCapture extends LongHandler {
	Map sessions = new HashMap();
	public AudioRecord recorder;
	public Thread thread;
	/**
	 * 176400 bytes is two seconds of 44.1 kHz mono 16-bit audio (44100 × 2 bytes × 2 s); the same
	 * value sizes the recorder and the read buffer.
	 */
	public int bufferSize = 176400;
	public boolean alwaysOn = false;
	public Object lock = new Object();
	boolean enabled = false;

	@Override
	public final ByteBuffer getSoundBufferSize() {
		return Interop.prepareBuffer(4).putInt(bufferSize);
	}

	@Override
	public final void setAudioRecording(int value) {
		synchronized (lock) {
			this.enabled = value == 1;
		}
	}

	@Override
	public final void audioStart(long channel) {
		// A repeated start for the same channel replaces the earlier player in the map.
		sessions.put(channel, new WavAudioPlayer());
	}

	@Override
	public final void audioIn(long channel, ByteBuffer frame) {
		WavAudioPlayer player = (WavAudioPlayer) sessions.get(channel);
		// Frames for a channel with no audioStart are dropped.
		if (player == null)
			return;
		try {
			player.write(frame.array(), frame.position(), frame.remaining());
		} catch (WavFormatException e) {
			Log.e("IPWebcam", "audioIn", e);
		}
	}

	@Override
	public final void audioEnd(long channel) {
		WavAudioPlayer player = (WavAudioPlayer) sessions.get(channel);
		if (player == null)
			return;
		if (player.audioTrack != null) {
			int head = player.audioTrack.getPlaybackHeadPosition();
			// Written bytes divided by 2 gives 16-bit mono frames, minus one for the last frame
			// index: 1000 bytes give target 499. If playback has already reached it the track
			// stops now; otherwise a notification marker is set at that frame.
			int target = (player.bytesWritten / 2) - 1;
			if (target < 0)
				target = 0;
			if (head >= target) {
				player.stopTrack();
			} else {
				synchronized (player.audioTrack) {
					player.audioTrack.setNotificationMarkerPosition(target);
				}
			}
		}
		// The session leaves the map in either case, so later audioIn calls for this channel are
		// ignored.
		sessions.remove(channel);
	}

	/** Opens the microphone (44.1 kHz mono 16-bit) and starts the AudioReader thread. */
	public final void startRecording() {
		try {
			recorder = new AudioRecord(AppSettings.getInt(ConfigKey.AudioCaptureSource), 44100,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			recorder.startRecording();
		} catch (RuntimeException e) {
			// No microphone or no permission: the server runs without sound.
			Log.e("IPWebcam", "Audio capture unavailable", e);
			// Leaving recorder null makes stopRecording return at once.
			recorder = null;
			return;
		}
		thread = new Thread(new AudioReader(this, new byte[bufferSize]), "AudioReader");
		thread.start();
	}

	public final void stopRecording() {
		if (recorder == null)
			return;
		// The interrupt ends the reader loop at its next check, and the join gives the thread up
		// to 1000 ms to leave before the recorder is released.
		thread.interrupt();
		recorder.stop();
		try {
			thread.join(1000);
		} catch (InterruptedException e) {
		}
		recorder.release();
		recorder = null;
	}

	/**
	 * AudioReader calls this for every filled buffer.
	 */
	final boolean isCapturing() {
		synchronized (this.lock) {
			return this.enabled || this.alwaysOn;
		}
	}
}
