package com.garbelio.webcam.utils;

import android.media.MediaCodec;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Runs a codec through reflection; subclasses decide in writeSample where each output sample goes.
 */
public abstract class CodecPipeline {
	protected boolean started = false;
	/**
	 * @brief the wrapped MediaCodec instance
	 */
	public MediaCodecWrapper codec;
	protected MediaFormatWrapper format;
	/** Set when the next encoded frame must be a key frame; cleared once one comes out. */
	public boolean forceKeyFrame = false;
	/**
	 * Added to the native timestamps; forceStartTime..forceEndTime bracket a run of repeated
	 * frames that forces a key frame, forceStartOffset is the offset at its start.
	 */
	public long timestampOffset = 0L;
	public long forceStartTime = 0L;
	public long forceStartOffset = 0L;
	public long forceEndTime = 0L;
	/**
	 * Highest output and input timestamps seen so far; drain() stops once output has caught up
	 * with input.
	 */
	long maxPresentationTime = 0;
	long maxQueuedTime = 0;
	final int activeValue = 1;
	final int idleValue = 0;
	public boolean useLimits;
	public final long endLimit = Long.MAX_VALUE - 1;
	public long startLimit = Long.MAX_VALUE - 1;
	/**
	 * Without useLimits, only samples above threshold are written; -1 lets every non-negative
	 * timestamp through.
	 */
	public long threshold = -1;
	public long baseTime = 0L;
	public long baseTimeAlt = 0L;
	public VideoFrame inputBuffer;
	public BufferInfoAccessor outputInfo;
	ByteBuffer[] outputBuffers;
	public CodecPipeline()
	{

		outputInfo = BufferInfoAccessor.create();
	}
	/**
	 * Writes out all available output buffers.
	 *
	 * @return 1 if at least one buffer was released, 0 otherwise
	 */
	public final int drainOutput(final int timeoutUs)
	{
		int i;
		boolean released = false;
		if (outputBuffers == null) refreshOutputBuffers();
		while (true) {
			i = codec.dequeueOutputBuffer(outputInfo.info, timeoutUs);
			if (i == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
			{
				// output buffers changed
				refreshOutputBuffers();
				continue;
			}
			// output format changed
			if (i == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) continue;
			// Any other negative index, such as no output within the timeout, ends the loop.
			if (i < 0) break;
			ByteBuffer outputBuffer = outputBuffers[i];
			maxPresentationTime = Math.max(outputInfo.getPresentationTimeUs(), maxPresentationTime);
			long presentationTime = outputInfo.getPresentationTimeUs();
			// With limits, samples before startLimit are rebased on baseTimeAlt. Later samples are
			// written only with nonzero flags, rebased on baseTime. For example, baseTimeAlt
			// 1000000 and time 1500000 give 500000.
			if (useLimits) {
				if (presentationTime < startLimit) {
					writeSample(outputInfo, outputBuffer, presentationTime - baseTimeAlt);
				}
				else if (outputInfo.getFlags() > 0) {
					writeSample(outputInfo, outputBuffer, presentationTime - baseTime);
				}
			}
			else if (presentationTime > threshold) {
				writeSample(outputInfo, outputBuffer, presentationTime - baseTime);
			}
			// Every dequeued buffer is released, written or not, so the codec gets it back.
			// Reflection access errors are ignored; only exceptions from the codec itself are
			// rethrown.
			try {
				MediaCodecWrapper.releaseOutputBufferMethod.invoke(codec.codec, i, false);
			} catch (IllegalAccessException | IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
				throw new RuntimeException("Exception in releaseOutputBuffer", e.getTargetException());
			}
			released = true;
		}
		if (released) i = activeValue;
		else i = idleValue;
		return i;
	}
	/**
	 * Needs a prior dequeueInputBuffer. Copies buffer.limit() bytes from data, which
	 * dequeueInputBuffer sized to at least that length.
	 */
	public void queueInputBuffer(final long presentationTimeUs, final int flags)
	{
		if (inputBuffer == null) return;
		inputBuffer.buffer.rewind();
		inputBuffer.buffer.put(inputBuffer.data, 0, inputBuffer.buffer.limit());
		maxQueuedTime = Math.max(presentationTimeUs, maxQueuedTime);
		int index = inputBuffer.index;
		int limit = inputBuffer.buffer.limit();
		try {
			MediaCodecWrapper.queueInputBufferMethod.invoke(codec.codec, index, 0, limit, presentationTimeUs, flags);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in queueInputBuffer", e.getTargetException());
		}
	}
	protected abstract void writeSample(final BufferInfoAccessor bufferInfo,
			final ByteBuffer byteBuffer, long pts);
	/**
	 * Returns null when no input buffer is free. One VideoFrame is reused, and its byte array only
	 * grows, never shrinks.
	 */
	public final VideoFrame dequeueInputBuffer()
	{
		ByteBuffer[] inputBuffers = codec.getInputBuffers();
		int i = codec.dequeueInputBuffer();
		if (i < 0) return null;
		if (inputBuffer == null)
		inputBuffer = new VideoFrame();
		inputBuffer.index = i;
		inputBuffer.buffer = inputBuffers[i].order(ByteOrder.nativeOrder());
		if ((inputBuffer.data == null) ||
				(inputBuffer.data.length < inputBuffer.buffer.limit()))
		inputBuffer.data = new byte[inputBuffer.buffer.limit()];
		inputBuffer.size = inputBuffer.buffer.limit();
		return inputBuffer;
	}
	/**
	 * @brief drain internal buffers
	 * 
	 *        Keeps draining output until everything queued has come out or
	 *        nothing more is produced.
	 */
	public void drain()
	{
		long end = maxQueuedTime;
		// Stops when output reaches the latest queued timestamp, or when a drainOutput wait
		// releases nothing.
		while (end > maxPresentationTime) {
			int i = drainOutput(500000);
			if (i == 0) break;
		}
	}
	final void refreshOutputBuffers()
	{
		this.outputBuffers = this.codec.getOutputBuffers();
	}
	public void stop()
	{
		// A second call does nothing once codec is null.
		if (codec != null)
		{
			try {
				MediaCodecWrapper.stopMethod.invoke(codec.codec);
			} catch (IllegalAccessException | IllegalArgumentException e) {
			} catch (InvocationTargetException e) {
				throw new RuntimeException("Exception in stop", e.getTargetException());
			} finally {
				// A failed stop still releases the codec.
				codec.release();
				codec = null;
			}
		}
		started = false;
	}
	public final boolean isStarted()
	{
		return started;
	}
	/** The codec is configured and started on construction; true when that succeeded. */
	public boolean start()
	{
		return started;
	}
	public final boolean isValid()
	{
		return isStarted();
	}
	public final void release()
	{
		stop();
	}
	/** Flushes: drains the output still pending for the input queued so far. */
	public void reset()
	{
		if (codec != null) drain();
	}
	public final void restart()
	{
		reset();
	}
}
