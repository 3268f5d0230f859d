/*
 * Manages one H.264 encoder and per-channel AAC encoders for native callers, returning status and
 * counts packed into ByteBuffers. createAvcEncoder keeps the encoder while its size matches and
 * rebuilds it otherwise; avcDataReady creates one lazily, has native code fill input buffers and
 * queues them with keyframe flags. AAC encoders live in sessions, keyed by channel, from
 * createAacEncoder until destroyAacEncoder. The static instance lets CommandBridge force
 * keyframes.
 */
package com.garbelio.webcam.control;

import android.os.Bundle;
import android.util.Log;

import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.Interop;
import com.garbelio.webcam.dispatch.LongBufferHandler;
import com.garbelio.webcam.utils.AacAudioEncoder;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.AvcEncoder;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.MediaCodecWrapper;
import com.garbelio.webcam.utils.VideoFrame;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public final class VideoEncoderService extends LongBufferHandler {
	AvcEncoder encoder;
	/**
	 * Holds the most recently constructed service; CommandBridge.setIvideonActive reaches it through this
	 * field.
	 */
	public static VideoEncoderService instance = null;
	/**
	 * Holds only AAC encoders that started successfully, keyed by channel.
	 */
	HashMap sessions = new HashMap();

	public VideoEncoderService() {
		instance = this;
	}

	@Override
	public final ByteBuffer createAvcEncoder(int y, int x) {
		// Arguments arrive as (y, x); a size change, say from 640×480 to 1280×720, releases the
		// old encoder so a new one is built below.
		if (encoder != null && (encoderWidth != x || encoderHeight != y)) {
			encoder.release();
			encoder = null;
		}

		if (encoder == null) {
			encoder = AvcEncoder.create(x, y,
					AppSettings.getInt(ConfigKey.VideoBitrate));
			// A failed create or a failed start both return 0, and a failed start also releases
			// the encoder first.
			if (encoder == null)
				return packIndex(0);
			encoderWidth = x;
			encoderHeight = y;
			if (encoder.start())
				return packIndex(1);
			else {
				encoder.release();
				encoder = null;
				return packIndex(0);
			}
		} else {
			Log.i("IPWebcam", "Forcing keyframe on encoder start");
			// Reusing a same-size encoder asks for a keyframe so the new stream begins with a sync
			// frame.
			encoder.missingSyncFrame = true;
			return packIndex(1);
		}
	}

	@Override
	public final ByteBuffer aacGetBufferSize(long channel) {
		AacAudioEncoder enc = (AacAudioEncoder) sessions.get(channel);
		if (enc != null) {
			return packCount(enc.getBufferLength());
		} else
			return packCount(0);
	}

	@Override
	public final ByteBuffer aacDataReady(long channel, int bytes, long timestamp) {
		AacAudioEncoder enc = (AacAudioEncoder) sessions.get(channel);
		if (enc != null) {
			int sz = enc.getBufferLength();
			int ret = 0;
			if (enc.input != null && sz > 0)
				while (sz > 0 && bytes >= sz) {
					Interop.aacRequestFrames(channel, enc.input.data, sz);
					enc.flush(timestamp, 0);
					int m = enc.getBufferLength();
					ret += sz;
					bytes -= sz;
					sz = m;
				}
			// obtain(0) runs even when no round ran.
			enc.obtain(0);
			return packOffset(ret);
		} else
			return packOffset(0);
	}

	@Override
	public final void forceVideoKeyframe() {
		if (encoder != null) {
			Log.v("IPWebcam", "Forcing keyframe");
			encoder.missingSyncFrame = true;
		} else {
			Log.v("IPWebcam", "Cannot force keyframe");
		}
	}

	@Override
	public final void avcDataReady(long timestamp_base, int x, int y) {
		if (encoder == null)
			this.createAvcEncoder(y, x);

		if (encoder != null) {
			// While forcing, the same picture is queued again and again, each time one timestamp
			// unit later, until the encoder clears forceKeyFrame. forceStartTime and
			// forceEndTime bracket that run.
			final boolean force = encoder.forceKeyFrame;
			if (force) {
				Log.v("IPWebcam", "Starting to force the keyframe");
				encoder.forceStartTime = timestamp_base - encoder.timestampOffset - 1;
				encoder.forceStartOffset = encoder.timestampOffset;
			}
			byte[] prev_frame = null;
			for (;;) {
				VideoFrame f = encoder.dequeueInputBuffer();
				if (f == null) {
					encoder.drainOutput(0);
					return;
				} else {
					// The first input buffer is filled natively in the encoder's colorFormat;
					// later buffers in a forcing run get a copy of that picture, cut to the
					// shorter length.
					if (prev_frame == null) {
						Interop.requestFmtFrame(encoder.colorFormat, f.data, f.size);
						prev_frame = f.data;
					} else {
						System.arraycopy(prev_frame, 0, f.data, 0,
								Math.min(f.data.length, prev_frame.length));
					}
				}
				long timestamp = encoder.timestampOffset + timestamp_base;
				int flags = 0;
				// The first frame and any requested frame are encoded as keyframes
				if (encoder.lastTimestamp == 0 || encoder.missingSyncFrame) {
					// Where setParameters is available it is invoked through reflection with
					// syncParams; a failure inside the codec is rethrown as a RuntimeException,
					// while access errors are ignored and the frame is still flagged.
					if (MediaCodecWrapper.isSetParametersSupported()) {
						Log.v("IPWebcam", "Force-encoding keyframe, gracefully");
						MediaCodecWrapper wrapper = encoder.codec;
						Bundle params = AvcEncoder.syncParams;
						try {
							MediaCodecWrapper.setParametersMethod.invoke(wrapper.codec, params);
						} catch (IllegalAccessException | IllegalArgumentException e) {
						} catch (InvocationTargetException e) {
							throw new RuntimeException("Exception in setParameters", e.getTargetException());
						}
					} else {
						Log.v("IPWebcam", "Force-encoding keyframe");
					}
					encoder.missingSyncFrame = false;
					// This stores timestamp_base, so a frame whose base is 0 leaves lastTimestamp
					// at 0 and the next frame is flagged as a keyframe too.
					encoder.lastTimestamp = timestamp - encoder.timestampOffset;
					flags = 1;
				}
				encoder.queueInputBuffer(timestamp, flags);
				encoder.drainOutput(0);
				// Outside a forcing run, each call queues exactly one frame.
				if (!force)
					break;

				// Each repeated copy raises timestampOffset by one, shifting all later timestamps
				// by the same amount.
				if (encoder.forceKeyFrame)
					encoder.timestampOffset += 1;
				else
					break;
			}
			if (force)
				encoder.forceEndTime = encoder.timestampOffset + timestamp_base;
		}
	}

	/**
	 * Static, so the size check in createAvcEncoder compares against the last encoder built by any
	 * instance.
	 */
	static int encoderWidth = 0;
	static int encoderHeight = 0;

	@Override
	public final ByteBuffer getLibPath() {
		ByteBuffer s = Interop.encodeString(new File(
				AppContextHolder.context.getFilesDir(), "libopenh264.so")
				.getAbsolutePath());
		// The same layout as ApiHandler.getStringProp: an int length counting a trailing zero
		// byte, the path bytes, then the zero.
		return Interop.prepareBuffer(1 + 4 + s.limit()).putInt(s.limit() + 1)
				.put(s).put((byte) 0);
	}

	@Override
	public final void aacFlushBuffers(long channel) {
		AacAudioEncoder enc = (AacAudioEncoder) sessions.get(channel);
		if (enc != null) {
			enc.restart();
			enc.obtain(0);
		}
	}

	@Override
	public final ByteBuffer createAacEncoder(long channel) {
		AacAudioEncoder enc = (AacAudioEncoder) sessions.get(channel);
		// An existing session returns 1 without building a new encoder; a new one is stored only
		// after start succeeds.
		if (enc != null) {
			return packLength(1);
		} else {
			enc = AacAudioEncoder.create(channel);
			if (enc == null)
				return packLength(0);
			else {
				if (enc.start()) {
					sessions.put(channel, enc);
					return packLength(1);
				} else {
					enc.release();
					return packLength(0);
				}
			}
		}
	}

	@Override
	public final void avcFlushBuffers() {
		if (encoder != null) {
			encoder.restart();
			encoder.drainOutput(0);
		}
	}

	@Override
	public final void destroyAvcEncoder() {
		if (encoder != null) {
			encoder.release();
			encoder = null;
		}
	}

	@Override
	public final void destroyAacEncoder(long channel) {
		AacAudioEncoder enc = (AacAudioEncoder) sessions.get(channel);
		// Unknown channels are ignored; a known one is released before it leaves the map.
		if (enc != null) {
			enc.release();
			sessions.remove(channel);
		}
	}
}
