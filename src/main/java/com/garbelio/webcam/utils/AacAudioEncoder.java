/*
 * Drives one AAC MediaCodec encoder per native channel through a fixed cycle. getBufferLength
 * dequeues an input buffer, native writes into it, flush queues it with a timestamp, and obtain
 * drains the output. Each encoded sample goes back to native in writeSample. The pending flag ties
 * the first two steps together, so each dequeued buffer is queued exactly once.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

import com.garbelio.webcam.Interop;

import java.nio.ByteBuffer;

/**
 * AAC encoder for one native audio channel. Native fills the input buffer that getBufferLength
 * dequeued, flush queues it, and obtain hands the encoded samples back through aacPacketData.
 */
public final class AacAudioEncoder extends CodecPipeline {
	final long channel;
	/** The dequeued input buffer native writes into; valid while pending. */
	public VideoFrame input;
	boolean pending = false;
	byte[] packet;

	private AacAudioEncoder(MediaCodecWrapper wrapper, long channel) {
		this.channel = channel;
		this.codec = wrapper;
		MediaFormatWrapper format = MediaFormatWrapper.createAudioFormat("audio/mp4a-latm");
		format.setInteger("bitrate", AppSettings.getInt(ConfigKey.AacBitrate));
		this.format = format;
		this.codec.configure(format.format);
		this.codec.start();
		this.started = true;
	}

	/** Returns null when no AAC encoder can be created and started. */
	public static AacAudioEncoder create(long channel) {
		if (!MediaApiClasses.available) {
			return null;
		}
		MediaCodecWrapper mc = null;
		try {
			mc = MediaCodecWrapper.createEncoder("audio/mp4a-latm");
			if (mc == null) return null;
			return new AacAudioEncoder(mc, channel);
		} catch (RuntimeException e) {
			Log.e("IPWebcam", "AAC encoder init failed", e);
			// A codec created before configure or start failed is released before null is
			// returned.
			if (mc != null) mc.release();
			return null;
		}
	}

	/** Size of the input buffer waiting for data, dequeuing one if none is; 0 if none is free. */
	public int getBufferLength() {
		// While a buffer is pending, repeated calls return its size instead of dequeuing another
		// one.
		if (!pending) {
			input = dequeueInputBuffer();
			pending = input != null;
		}
		return pending ? input.size : 0;
	}

	/** Queues the pending input buffer with the given timestamp. */
	public void flush(long pts, int flags) {
		if (!pending) return;
		// pending is cleared before queueing, so the next getBufferLength dequeues a fresh buffer.
		pending = false;
		queueInputBuffer(pts, flags);
	}

	/** Hands all encoded output to native; 1 if any was written. */
	public int obtain(int timeoutUs) {
		return drainOutput(timeoutUs);
	}

	@Override
	protected void writeSample(BufferInfoAccessor info, ByteBuffer buffer, long pts) {
		int size = info.getSize();
		// The packet array only grows and is reused across samples, so native must take size, not
		// packet.length, as the sample length.
		if (packet == null || packet.length < size) {
			packet = new byte[size];
		}
		buffer.position(info.getOffset());
		buffer.get(packet, 0, size);
		Interop.aacPacketData(channel, pts, packet, size);
	}
}
