/*
 * Runs a MediaCodec encoder through reflection. The static block resolves each MediaCodec method
 * once and logs, leaving null, any it cannot find. A shared instance with no codec serves the
 * static factories, and createEncoder or createByName then return a wrapper bound to a real codec,
 * or null. Callers follow the platform's order: configure with a format, start, exchange buffers
 * through dequeueInputBuffer, getInputBuffers, dequeueOutputBuffer and getOutputBuffers, and
 * finally release. Each method that calls MediaCodec turns an exception thrown by the codec into a
 * RuntimeException with that cause, while an access or argument error falls back to a default
 * value.
 */
package com.garbelio.webcam.utils;

import android.media.MediaCodec;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * MediaCodec object wrapper using reflection to access its methods. Also
 * provides factory methods for creating an instance.
 */
public final class MediaCodecWrapper {

	// Method objects obtained by reflection.
	static Method configureMethod;
	static Method createByCodecNameMethod;
	static Method createEncoderByTypeMethod;
	static Method dequeueInputBufferMethod;
	static Method dequeueOutputBufferMethod;
	static Method flushMethod;
	static Method getCodecInfoMethod;
	static Method getInputBuffersMethod;
	static Method getOutputBuffersMethod;
	static Method queueInputBufferMethod;
	static Method releaseMethod;
	static Method releaseOutputBufferMethod;
	static Method startMethod;
	static Method stopMethod;

	/**
	 * Public so callers can invoke setParameters on codec themselves. Check
	 * isSetParametersSupported first, because this field stays null when the lookup fails.
	 */
	public static Method setParametersMethod;
	/**
	 * Wraps a null codec and serves only as the receiver for the private invokers behind the
	 * factory methods, whose static targets ignore it.
	 */
	static MediaCodecWrapper instance;
	/**
	 * The platform MediaCodec object, or null in the shared instance. It is public so callers can
	 * pass it to reflective calls such as setParametersMethod.
	 */
	public Object codec;

	static {
		/*
		 * Obtain the methods using reflection.
		 */

		try {
			createByCodecNameMethod = MediaApiClasses.mediaCodecClass.getMethod(
							"createByCodecName", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "createByCodecName not supported");
		}

		try {
			createEncoderByTypeMethod = MediaApiClasses.mediaCodecClass.getMethod(
							"createEncoderByType", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "createEncoderByType not supported");
		}

		try {
			dequeueInputBufferMethod = MediaApiClasses.mediaCodecClass.getMethod(
							"dequeueInputBuffer", new Class[] { long.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "dequeueInputBuffer not supported");
		}

		try {
			// The first parameter is MediaCodec.BufferInfo, taken from MediaApiClasses so this
			// signature is also resolved reflectively.
			dequeueOutputBufferMethod = MediaApiClasses.mediaCodecClass.getMethod(
						"dequeueOutputBuffer", new Class[] { MediaApiClasses.bufferInfoClass, long.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "dequeueOutputBuffer not supported");
		}

		try {
			flushMethod = MediaApiClasses.mediaCodecClass.getMethod("flush");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "flush not supported");
		}

		try {
			getCodecInfoMethod = MediaApiClasses.mediaCodecClass.getMethod("getCodecInfo");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getCodecInfo not supported");
		}

		try {
			getInputBuffersMethod = MediaApiClasses.mediaCodecClass.getMethod("getInputBuffers");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getInputBuffers not supported");
		}

		try {
			getOutputBuffersMethod = MediaApiClasses.mediaCodecClass.getMethod("getOutputBuffers");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getOutputBuffers not supported");
		}

		try {
			queueInputBufferMethod = MediaApiClasses.mediaCodecClass.getMethod(
									"queueInputBuffer",
									new Class[] { int.class, int.class, int.class, long.class, int.class }
							);
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "queueInputBuffer not supported");
		}

		try {
			releaseOutputBufferMethod = MediaApiClasses.mediaCodecClass.getMethod(
								"releaseOutputBuffer", new Class[] { int.class, boolean.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "releaseOutputBuffer not supported");
		}

		try {
			startMethod = MediaApiClasses.mediaCodecClass.getMethod("start");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "start not supported");
		}

		try {
			stopMethod = MediaApiClasses.mediaCodecClass.getMethod("stop");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "stop not supported");
		}

		try {
			releaseMethod = MediaApiClasses.mediaCodecClass.getMethod("release");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "release not supported");
		}

		try {
			// The four parameters are format, surface, crypto object and flags, and each must be
			// given by its exact type for the lookup to match.
			configureMethod = MediaApiClasses.mediaCodecClass.getMethod(
									"configure",
									new Class[] { MediaApiClasses.mediaFormatClass, Surface.class,
													MediaApiClasses.mediaCryptoClass, Integer.TYPE }
							);
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "configure not supported");
		}
		
		try {
			setParametersMethod = MediaApiClasses.mediaCodecClass.getMethod(
					"setParameters", new Class[] { Bundle.class });
		} catch(NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "setParameters not supported");
		}
		instance = new MediaCodecWrapper(null);		
	}

	/**
	 * Factory method for an encoder.
	 *
	 * @param mimeType The MIME type to encode.
	 */
	public static MediaCodecWrapper createEncoder(String mimeType) {
		// Null means the reflective call could not be made. An exception thrown by
		// createEncoderByType itself arrives as a RuntimeException instead.
		Object codec = instance.invokeCreateEncoder(mimeType);
		if (codec == null) return null;
		else return new MediaCodecWrapper(codec);
	}

	/**
	 * Factory method for creating MediaCodecWrapper by name.
	 *
	 * @param name The name of the codec to be used.
	 */
	public static MediaCodecWrapper createByName(String name) {
		Object codec = instance.invokeCreateByName(name);
		if (codec == null) return null;
		else return new MediaCodecWrapper(codec);
	}

	private Object invokeCreateByName(final String name) {
		Object returnObject = null;
		try {
			// The receiver is the shared instance's null codec, which is allowed because
			// createByCodecName is static.
			returnObject = createByCodecNameMethod.invoke(codec, name);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in createByCodecName", e.getTargetException());
		}

		return returnObject;
	}

	private Object invokeCreateEncoder(final String mimeType) {
		Object returnObject = null;
		try {
			returnObject = createEncoderByTypeMethod.invoke(codec, mimeType);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in createEncoderByType", e.getTargetException());
		}

		return returnObject;
	}

	/** Returns whether getCodecInfo is supported. */
	public static boolean isCodecInfoSupported() {
		// Lets callers avoid getCodecInfo, which calls through this field, when the lookup found
		// nothing.
		if (getCodecInfoMethod != null) return true;

		return false;
	}

	/** Returns whether setParameters is supported. */
	public static boolean isSetParametersSupported() {
		if (setParametersMethod != null) return true;

		return false;
	}

	/**
	 * Private constructor called by factory method.
	 */
	private MediaCodecWrapper(Object codec) {
		this.codec = codec;
	}

	private Object invokeGetCodecInfo() {
		Object returnObject = null;
		try {
			returnObject = getCodecInfoMethod.invoke(codec);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getCodecInfo", e.getTargetException());
		}

		return returnObject;
	}

	public final int dequeueInputBuffer() {
		int returnValue = -1;
		try {
			// A timeout of -1 makes MediaCodec wait indefinitely, so this call blocks until an
			// input buffer is free. The -1 default on access failure matches MediaCodec's "no
			// buffer" result.
			returnValue =
					(Integer) dequeueInputBufferMethod.invoke(codec, (long) -1);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in dequeueInputBuffer", e.getTargetException());
		}

		return returnValue;
	}

	public final int dequeueOutputBuffer(Object bufferInfo, long timeoutUs) {
		// The result is a buffer index or a negative MediaCodec status such as
		// INFO_TRY_AGAIN_LATER, which is -1. An access failure therefore reads the same as
		// try-again.
		int returnValue = -1;
		try {
			returnValue = (Integer) dequeueOutputBufferMethod.invoke(codec, bufferInfo, timeoutUs);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in dequeueOutputBuffer", e.getTargetException());
		}

		return returnValue;
	}

	/**
	 * Takes the raw MediaFormat object, such as the one a MediaFormatWrapper holds. No Surface and
	 * no MediaCrypto are passed.
	 */
	public final void configure(Object mediaFormat) {
		try {
			// Flag 1 configures the codec as an encoder
			configureMethod.invoke(codec, mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in configure", e.getTargetException());
		}
	}

	/**
	 * The array is indexed by the values dequeueInputBuffer returns. A null result means the call
	 * could not be made.
	 */
	public final ByteBuffer[] getInputBuffers() {
		Object byteBuffersArray = null;
		try {
			byteBuffersArray = getInputBuffersMethod.invoke(codec);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getInputBuffers", e.getTargetException());
		}

		return (ByteBuffer[]) byteBuffersArray;
	}

	/**
	 * The array is indexed by the values dequeueOutputBuffer returns, and must be fetched again
	 * after MediaCodec reports INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	public final ByteBuffer[] getOutputBuffers() {
		Object byteBuffersArray = null;
		try {
			byteBuffersArray = getOutputBuffersMethod.invoke(codec);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getOutputBuffers", e.getTargetException());
		}

		return (ByteBuffer[]) byteBuffersArray;
	}

	public final void start() {
		try {
			startMethod.invoke(codec);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in start", e.getTargetException());
		}
	}

	/**
	 * MediaCodec rejects further calls after release, so this wrapper is finished once it returns.
	 */
	public final void release() {
		try {
			releaseMethod.invoke(codec);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in release", e.getTargetException());
		}
	}

	public final MediaCodecInfoWrapper getCodecInfo() {
		// The info wrapper is built even if the reflective call returns null.
		return new MediaCodecInfoWrapper(invokeGetCodecInfo());
	}
}
