/*
 * Picks an H.264 encoder and an input color format from what the platform reports, configures and
 * starts it, then passes each encoded sample to native code. create first reuses a cached codec
 * description, then tries the platform's default AVC encoder, then scans the codec list for
 * encoders that report video/avc. For each candidate, createForCodec builds an encoder only when
 * both an accepted color format and a Baseline profile level fit the frame size. writeSample
 * copies each output sample into a reusable array and raises or clears the inherited forceKeyFrame
 * flag while it waits for a key frame.
 */
package com.garbelio.webcam.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.os.Bundle;
import android.util.Log;

import com.garbelio.webcam.Interop;
import com.garbelio.webcam.MainController;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class AvcEncoder extends CodecPipeline {
	int width;
	int height;
	int quarterWidth;
	/**
	 * Chosen by createForCodec from the codec's reported formats and written into the format's
	 * color-format key.
	 */
	public int colorFormat;
	int stride;
	// Accepted encoder input color formats, most preferred first
	static int[] colorFormats = new int[]{CodecCapabilities.COLOR_FormatYUV420Planar,
			CodecCapabilities.COLOR_FormatYUV420SemiPlanar, CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
			CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar, CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
			CodecCapabilities.COLOR_FormatYUV420PackedPlanar};
	/**
	 * Key frame spacing read from settings in milliseconds; the codec is given it in whole
	 * seconds.
	 */
	int keyFrameIntervalMs;
	/**
	 * writeSample treats a sample whose pts equals this value but lacks the key-frame flag as a
	 * missed sync frame; this class only initialises it.
	 */
	public long lastTimestamp = 0;
	
	/**
	 * Reused across samples and only ever grown.
	 */
	byte[] frameBuffer;
	/**
	 * Configures and starts the given codec without profile or level first. Only if that throws
	 * are the profile and level from createForCodec added for one more try. A second failure
	 * releases the codec and rethrows, so create can end in a RuntimeException rather than null.
	 */
	private AvcEncoder(MediaCodecWrapper wrapper, int colorFormat, int width, int height, int profile, int level, int bitrate) {
		this.width = width;
		this.height = height;
		this.colorFormat = colorFormat;
		this.codec = wrapper;
		this.keyFrameIntervalMs = AppSettings.getInt(ConfigKey.VideoKeyFrameMs);
		MediaFormatWrapper format = MediaFormatWrapper.createVideoFormat("video/avc", width, height);
		format.setInteger("bitrate", bitrate);
		format.setInteger("frame-rate", MainController.getFrameRate());
		format.setInteger("color-format", colorFormat);
		// Integer division: 2500 ms becomes 2 seconds, and anything under 1000 ms becomes 0.
		format.setInteger("i-frame-interval", keyFrameIntervalMs / 1000);
		
		this.format = format;
		this.stride = width;
		this.quarterWidth = width / 4;
		try {
			this.codec.configure(this.format.format);
			this.codec.start();
		} catch (RuntimeException e) {
			Log.e("IPWebcam", "Codec init failed", e);
			// -1 means no value, and the profile and level keys are set only on this retry.
			if (profile != -1)
				format.setInteger("profile", profile);
			if (level != -1)
				format.setInteger("level", level);
			try {
				this.codec.configure(this.format.format);
				this.codec.start();
			} catch (RuntimeException e2) {
				// No encoder is returned, so the codec created for it is released here.
				this.codec.release();
				throw e2;
			}
		}
		// Reached only after configure and start succeeded on one of the two tries.
		this.started = true;

	}
	
	/**
	 * Shared parameter bundle holding the MediaCodec request-sync key, built once for all
	 * encoders.
	 */
	public static Bundle syncParams;
	
	static {
		syncParams = new Bundle();
		syncParams.putInt("request-sync", 0);
	}
	
	/**
	 * Shared across calls and set after the first success. From then on create goes straight to
	 * this codec and returns null if it fails, without scanning again.
	 */
	static MediaCodecInfoWrapper cachedCodecInfo = null;
	
	public static AvcEncoder create(int width, int height, int bitrate) {
		if (!MediaApiClasses.available) {
			return null;
		}
		if (cachedCodecInfo != null) {
			return createForCodec(cachedCodecInfo, width, height, bitrate);
		}
		
		// The probe instance only supplies codec info and is released, because createForCodec
		// opens a fresh codec by name.
		if (MediaCodecWrapper.isCodecInfoSupported()) {
			MediaCodecWrapper mc = MediaCodecWrapper.createEncoder("video/avc");
			if (mc == null) return null;
			MediaCodecInfoWrapper mci = mc.getCodecInfo();
			AvcEncoder res = createForCodec(mci, width, height, bitrate);
			mc.release();
			if (res != null) {
				cachedCodecInfo = mci;
				return res;
			}
		}
		
		int count = MediaCodecListWrapper.getCodecCount();
		// Fallback scan in list order; the first encoder that yields an AvcEncoder wins and is
		// cached.
		for (int i = 0; i < count; i++) {
			MediaCodecInfoWrapper codec = MediaCodecListWrapper.getCodecInfoAt(i);
			if (codec.isEncoder()) {
				String[] types = codec.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if ("video/avc".equals(types[j])) {
						AvcEncoder encoder = createForCodec(codec, width, height, bitrate);
						if (encoder != null) {
							cachedCodecInfo = codec;
							return encoder;
						}
						// Leaves only the types loop, so a codec that fails moves the scan on to
						// the next codec.
						break;
					}
				}
			}
		}
		return null;
	}
	
	private static AvcEncoder createForCodec(MediaCodecInfoWrapper codec, int width, int height, int bitrate) {
		if (codec == null) {
			return null;
		}
		
		Object cap = codec.getCapabilitiesForType("video/avc");
		CodecCapabilitiesReader caps = cap != null ? new CodecCapabilitiesReader(cap) : null;

		if (caps == null) return null;
		int colorFormat = -1;
		// This one encoder name gets semi-planar input whenever it lists it, ahead of the general
		// preference order.
		if (codec.getName().equals("OMX.SEC.avc.enc")) {
			for (int i = 0; i < caps.colorFormats.length; i++) {
				if (caps.colorFormats[i] == CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
					colorFormat = CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
					break;
				}
			}
		}
		if (colorFormat == -1) {
			// The outer loop walks the preference list, so preference order beats the codec's own
			// order: a codec listing semi-planar then planar gets planar.
			x:
			for (int j = 0; j < colorFormats.length; j++) {
				for (int i = 0; i < caps.colorFormats.length; i++) {
					if (caps.colorFormats[i] == colorFormats[j]) {
						colorFormat = colorFormats[j];
						break x;
					}
				}
			}
		}
		int profile = -1;
		int level = -1;
		// A pixel count, e.g. 1280 x 720 gives 921600.
		int mbs = width * height;
		{
			CodecProfileLevelWrapper[] pls = caps.levels;
			// Sorted highest level first, so the first Baseline entry that clears every threshold
			// below is the highest such level.
			Arrays.sort(pls, new DescendingCountComparator());
			for (CodecProfileLevelWrapper pl : pls) {
				// Profile 1 is AVC Baseline
				if (pl.profile != CodecProfileLevel.AVCProfileBaseline)
					continue;
				// Each larger pixel count demands a minimum level, and an entry failing any check
				// that applies is skipped. Tracing 921600: only the last check applies, so the
				// first Baseline entry with a level above 0 is taken.
				if (mbs > 94371840) {
					if (pl.level < CodecProfileLevel.AVCLevel51)
						continue;
				}
				if (mbs > 56524800) {
					if (pl.level < CodecProfileLevel.AVCLevel5)
						continue;
				}
				if (mbs > 22282240) {
					if (pl.level < CodecProfileLevel.AVCLevel42)
						continue;
				}
				if (mbs > 20971520) {
					if (pl.level < CodecProfileLevel.AVCLevel4)
						continue;
				}
				if (mbs > 13107200) {
					if (pl.level < CodecProfileLevel.AVCLevel32)
						continue;
				}
				if (mbs > 9216000) {
					if (pl.level < CodecProfileLevel.AVCLevel31)
						continue;
				}
				if (mbs > 4147200) {
					if (pl.level < CodecProfileLevel.AVCLevel22)
						continue;
				}
				if (mbs > 2027520) {
					if (pl.level < CodecProfileLevel.AVCLevel21)
						continue;
				}
				if (mbs > 253440) {
					if (pl.level <= 0)
						continue;
				}
				profile = pl.profile;
				level = pl.level;
				break;
			}
		}
		// With no fitting Baseline entry or no accepted color format, this codec is rejected with
		// null.
		if (profile == -1)
			return null;
		if (level == -1)
			return null;
		
		if (colorFormat == -1) return null;
		
		return new AvcEncoder(MediaCodecWrapper.createByName(codec.getName()), colorFormat, width, height, profile, level, bitrate);
	}
	
	/**
	 * Set when a sample at lastTimestamp arrives without the key-frame flag; nothing in this class
	 * clears it.
	 */
	public boolean missingSyncFrame = false;
	
	/**
	 * Count of such samples since the last key frame, reset whenever one arrives.
	 */
	private int missingSyncRetries = 0;
	
	int configCount = 0;
	
	@Override
	protected final void writeSample(BufferInfoAccessor bufferInfo, ByteBuffer byteBuffer, long pts) {
		int size = bufferInfo.getSize();
		// Because the array only grows, it may be longer than the current sample, and only its
		// first size bytes are passed on.
		if (this.frameBuffer == null || this.frameBuffer.length < size) {
			this.frameBuffer = new byte[size];
		}

		// The microsecond timestamp is narrowed to int, so its upper bits are dropped.
		int frameTs = (int) outputInfo.getPresentationTimeUs();
		int reportedFlags = outputInfo.getFlags();

		// Flag 1 marks a key frame
		if (pts == lastTimestamp && (reportedFlags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != MediaCodec.BUFFER_FLAG_KEY_FRAME) {
			Log.v("IPWebcam", "Missing SYNC on keyframe, tried " + Integer.toString(missingSyncRetries));
			missingSyncRetries++;
			missingSyncFrame = true;
			// outputBuffers may not have been fetched yet, and its length is needed just below.
			if (this.outputBuffers == null) refreshOutputBuffers();
			// After more misses than the codec has output buffers, forceKeyFrame is raised. It
			// stays up until a key frame arrives or reset runs.
			if (missingSyncRetries > outputBuffers.length) {
				Log.w("IPWebcam", "Committing to get the keyframe by any means necessary");
				this.forceKeyFrame = true;
			}
		}
		if ((reportedFlags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
			missingSyncRetries = 0;
			this.forceKeyFrame = false;
		}
		
		// Reads from the sample's offset; this copy also moves the ByteBuffer's position.
		byteBuffer.position(bufferInfo.getOffset());
		byteBuffer.get(this.frameBuffer, 0, size);

		if (configCount == 0) {
			configCount++;
		}

		// The native side receives the flags and the int timestamp along with the data.
		Interop.h264PacketData(pts, reportedFlags, frameTs, this.frameBuffer, size);
	}
	
	@Override
	public final void stop() {
		super.stop();
	}

	@Override
	public final void reset() {
		super.reset();
		// Cleared after the base reset so a reset encoder does not keep forcing key frames.
		this.forceKeyFrame = false;
	}
}
