/*
 * Builds and edits MediaFormat objects through reflection. The static block resolves the
 * MediaFormat getters, setters and the two static factory methods once, and logs, leaving null,
 * any that are missing. A shared instance with a null format acts as the receiver for those static
 * factories. createAudioFormat and createVideoFormat return a wrapper around a new format, or null
 * if the reflective call could not be made, and setInteger is the one setter exposed. The raw
 * object kept in format is the kind MediaCodecWrapper.configure takes.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * MediaFormat object wrapper using reflection to access its methods. Also
 * provides factory methods used to create new instances.
 */
public final class MediaFormatWrapper {
	/** Creation method for audio MediaFormat. */
	static Method createAudioFormatMethod;
	/** Creation method for video MediaFormat. */
	static Method createVideoFormatMethod;

	// Method objects obtained by reflection.
	static Method containsKeyMethod;
	static Method getByteBufferMethod;
	static Method getFloatMethod;
	static Method getIntegerMethod;
	static Method getLongMethod;
	static Method getStringMethod;
	static Method setByteBufferMethod;
	static Method setFloatMethod;
	static Method setIntegerMethod;
	static Method setStringMethod;

	/**
	 * Wraps a null format and serves only as the receiver for the private invokers behind the
	 * static factories.
	 */
	public static MediaFormatWrapper instance;
	/**
	 * The platform MediaFormat object. It is package-private so other classes here can pass it to
	 * reflective calls.
	 */
	Object format;

	static {
		/*
		 * Obtain the methods using reflection.
		 */
		try {
			containsKeyMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"containsKey", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "containsKey not supported");
		}

		try {
			getByteBufferMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"getByteBuffer", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getByteBuffer not supported");
		}

		try {
			getFloatMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"getFloat", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getFloat not supported");
		}

		try {
			getIntegerMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"getInteger", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getInteger not supported");
		}

		try {
			getLongMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"getLong", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getLong not supported");
		}

		try {
			getStringMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"getString", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getString not supported");
		}

		try {
			setByteBufferMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"setByteBuffer", new Class[] { String.class, ByteBuffer.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "setByteBuffer not supported");
		}

		try {
			// Float.TYPE and Integer.TYPE name the primitive float and int parameters; the wrapper
			// classes would not match.
			setFloatMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"setFloat", new Class[] { String.class, Float.TYPE });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "setFloat not supported");
		}

		try {
			setIntegerMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"setInteger", new Class[] { String.class, Integer.TYPE });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "setInteger not supported");
		}

		try {
			setStringMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"setString", new Class[] { String.class, String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "setString not supported");
		}

		try {
			createAudioFormatMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"createAudioFormat",
							new Class[] { String.class, Integer.TYPE, Integer.TYPE }
							);
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "createAudioFormat not supported");
		}

		try {
			createVideoFormatMethod = MediaApiClasses.mediaFormatClass.getMethod(
							"createVideoFormat",
							new Class[] { String.class, Integer.TYPE, Integer.TYPE }
							);
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "createVideoFormat not supported");
		}
		instance = new MediaFormatWrapper(null);
	}

	/** Factory method for audio format. */
	public static MediaFormatWrapper createAudioFormat(String mimeType) {
		// Only the MIME type comes from the caller; sample rate and channel count are fixed in
		// invokeCreateAudioFormat.
		Object format = instance.invokeCreateAudioFormat(mimeType);
		if(format == null) return null;
		
		return new MediaFormatWrapper(format);
	}

	/** Factory method for video format. */
	public static MediaFormatWrapper createVideoFormat(final String mimeType, int width, int height) {
		// Null is returned only when the reflective call could not be made; an exception from
		// createVideoFormat surfaces as a RuntimeException instead.
		Object format = instance.invokeCreateVideoFormat(mimeType, width, height);
		if(format == null) return null;
		
		return new MediaFormatWrapper(format);
	}

	private MediaFormatWrapper(Object format) {
		this.format = format;
	}

	private Object invokeCreateAudioFormat(final String mimeType) {
		Object returnObject = null;
		try {
			// createAudioFormat takes MIME type, sample rate and channel count, so every audio
			// format made here is 44100 Hz with one channel.
			returnObject = createAudioFormatMethod.invoke(format, mimeType, 44100, 1);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in createAudioFormat", e.getTargetException());
		}

		return returnObject;
	}

	private Object invokeCreateVideoFormat(String mimeType, int width, int height) {
		Object returnObject = null;
		try {
			// Width and height are boxed for invoke and unboxed into the int parameters; for a
			// 1280x720 frame they are 1280 and 720.
			returnObject = createVideoFormatMethod.invoke(format, mimeType, width, height);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in createVideoFormat", e.getTargetException());
		}

		return returnObject;
	}

	public final void setInteger(String name, int value) {
		try {
			// Changes the wrapped format in place. An access or argument error is ignored, while
			// an exception thrown by MediaFormat becomes a RuntimeException.
			setIntegerMethod.invoke(format, name, value);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in setInteger", e.getTargetException());
		}
	}
}
