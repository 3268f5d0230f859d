/*
 * Collects incoming bytes until the RIFF header up to the data chunk is complete, then creates a
 * PCM AudioTrack from the fmt chunk. It then streams the buffered remainder and every later piece
 * to the track. write() and stopTrack() lock on the track, so no write overlaps a stop or release.
 */
package com.garbelio.webcam.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays one WAV stream sent in pieces: the RIFF header is collected until its data chunk starts,
 * then the PCM that follows streams to an AudioTrack.
 */
public final class WavAudioPlayer implements AudioTrack.OnPlaybackPositionUpdateListener {
	/** Null until the header has been read. */
	public AudioTrack audioTrack;
	/** PCM bytes handed to the track so far. */
	public int bytesWritten = 0;
	final ByteArrayOutputStream header = new ByteArrayOutputStream();

	public void write(byte[] data, int offset, int length) throws WavFormatException {
		if (audioTrack == null) {
			header.write(data, offset, length);
			// The whole buffer is parsed again from byte 0 on each call until the header is
			// complete.
			byte[] h = header.toByteArray();
			int start = parseHeader(h);
			if (start < 0)
				return;
			// On the call that completes the header, PCM already buffered past the data chunk
			// header is written now.
			data = h;
			offset = start;
			length = h.length - start;
		}
		synchronized (audioTrack) {
			if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED)
				return;
			int n = audioTrack.write(data, offset, length);
			// Negative results are AudioTrack error codes and aren't counted.
			if (n > 0)
				bytesWritten += n;
		}
	}

	/** Creates the track once the header is complete; returns where the PCM starts, or -1. */
	private int parseHeader(byte[] h) throws WavFormatException {
		if (h.length < 12)
			return -1;
		ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
		if (b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) // "RIFF", "WAVE"
			throw new WavFormatException("not a RIFF/WAVE stream");
		int channels = 0, rate = 0, bits = 0;
		int pos = 12;
		// Each chunk is an 8-byte id and size followed by size bytes, padded to an even length.
		while (pos + 8 <= h.length) {
			int id = b.getInt(pos);
			int size = b.getInt(pos + 4);
			if (id == 0x61746164) { // "data"
				if (channels == 0)
					throw new WavFormatException("data before fmt chunk");
				createTrack(channels, rate, bits);
				// The data chunk's size is ignored because its body streams in later. In a
				// canonical header the data chunk header sits at 36, after 12 bytes of RIFF/WAVE
				// and a 24-byte fmt chunk, so PCM starts at 44.
				return pos + 8;
			}
			if (pos + 8 + size > h.length)
				return -1;
			if (id == 0x20746d66) { // "fmt "
				if (size < 16 || b.getShort(pos + 8) != 1)
					throw new WavFormatException("not PCM");
				// Format tag, channels, sample rate and bits per sample sit at body offsets 0, 2,
				// 4 and 14.
				channels = b.getShort(pos + 10);
				rate = b.getInt(pos + 12);
				bits = b.getShort(pos + 22);
			}
			// A 17-byte chunk advances pos by 8 + 17 + 1 = 26.
			pos += 8 + size + (size & 1);
		}
		return -1;
	}

	private void createTrack(int channels, int rate, int bits) throws WavFormatException {
		if ((channels != 1 && channels != 2) || (bits != 8 && bits != 16) || rate <= 0)
			throw new WavFormatException("unsupported format " + channels + "ch " + bits + " bit");
		int config = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		int encoding = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
		// At least one second of audio: 44100 Hz stereo 16-bit gives 44100 * 2 * 16 / 8 = 176400
		// bytes, unless the platform minimum is larger.
		int size = Math.max(AudioTrack.getMinBufferSize(rate, config, encoding), rate * channels * bits / 8);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, config, encoding, size,
				AudioTrack.MODE_STREAM);
		audioTrack.setPlaybackPositionUpdateListener(this);
		audioTrack.play();
	}

	public void stopTrack() {
		if (audioTrack == null)
			return;
		synchronized (audioTrack) {
			if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)
				audioTrack.stop();
			audioTrack.release();
		}
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
		stopTrack();
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
	}
}
