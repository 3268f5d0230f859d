/*
 * Reaches the static MediaCodecList methods through reflection. getCodecCount gives the number of
 * codecs, and getCodecInfoAt wraps the entry at an index in a MediaCodecInfoWrapper. Both invoke
 * with a null receiver, which reflection accepts for static methods.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MediaCodecList object wrapper using reflection to access its methods.
 */
public final class MediaCodecListWrapper {
	static Method getCodecCountMethod;
	static Method getCodecInfoAtMethod;

	public static MediaCodecListWrapper instance;

	static {
		/*
		 * Obtain the methods using reflection.
		 */

		try {
			getCodecCountMethod = MediaApiClasses.mediaCodecListClass.getMethod("getCodecCount");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getCodecCount not supported");
		}

		try {
			// Integer.TYPE selects the primitive int parameter; Integer.class would not match.
			getCodecInfoAtMethod = MediaApiClasses.mediaCodecListClass.getMethod(
							"getCodecInfoAt", new Class[] { Integer.TYPE });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getCodecInfoAt not supported");
		}
		instance = new MediaCodecListWrapper();
	}

	public static int getCodecCount() {
		// Stays -1 if the call cannot be made, so a loop from 0 up to the count runs no
		// iterations.
		int codecCount = -1;
		try {
			codecCount = (Integer) getCodecCountMethod.invoke(null);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getCodecCount", e.getTargetException());
		}

		return codecCount;
	}

	public static MediaCodecInfoWrapper getCodecInfoAt(int index) {
		// The wrapper is created even when the reflective call returns null, so callers get a
		// wrapper around null rather than null itself.
		return new MediaCodecInfoWrapper(invokeGetCodecInfoAt(index));
	}

	private static Object invokeGetCodecInfoAt(final int index) {
		Object mediaCodecInfo = null;
		try {
			mediaCodecInfo = getCodecInfoAtMethod.invoke(null, Integer.valueOf(index));
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getCodecInfoAt", e.getTargetException());
		}

		return mediaCodecInfo;
	}
}
