/*
 * Calls MediaCodecInfo through Method objects that are resolved once in the static block. The
 * class still loads when a method is absent: the lookup failure is only logged and leaves that
 * field null. Each instance wraps one info object, such as those built by
 * MediaCodecListWrapper.getCodecInfoAt and MediaCodecWrapper.getCodecInfo. Every accessor follows
 * the same pattern: an access or argument error yields null or false, while an exception thrown by
 * the underlying method is rethrown as a RuntimeException whose cause is that original exception.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * MediaCodecInfo object wrapper using reflection to access its methods.
 */
public final class MediaCodecInfoWrapper {

	// Method objects obtained by reflection.
	static Method getCapabilitiesForTypeMethod;
	static Method getNameMethod;
	static Method getSupportedTypesMethod;
	static Method isEncoderMethod;

	Object info;

	static {
		/*
		 * Obtain the methods using reflection.
		 */
		try {
			// getMethod needs the exact parameter types, here a single String; otherwise it throws
			// NoSuchMethodException.
			getCapabilitiesForTypeMethod = MediaApiClasses.mediaCodecInfoClass.getMethod(
							"getCapabilitiesForType", new Class[] { String.class });
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getCapabilitiesForType not supported");
		}

		try {
			getNameMethod = MediaApiClasses.mediaCodecInfoClass.getMethod("getName");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getName not supported");
		}

		try {
			getSupportedTypesMethod = MediaApiClasses.mediaCodecInfoClass.getMethod("getSupportedTypes");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "getSupportedTypes not supported");
		}

		try {
			isEncoderMethod = MediaApiClasses.mediaCodecInfoClass.getMethod("isEncoder");
		} catch (NoSuchMethodException e) {
			Log.i("MediaCodecWrapper", "isEncoder not supported");
		}
	}

	public MediaCodecInfoWrapper(Object info) {
		this.info = info;
	}

	public final Object getCapabilitiesForType(String mimeType) {
		Object returnObject = null;
		try {
			// Returns null if the call cannot be made. The result is the platform capabilities
			// object, left untyped.
			returnObject = getCapabilitiesForTypeMethod.invoke(info, (Object) mimeType);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getCapabilitiesForType", e.getTargetException());
		}

		return returnObject;
	}

	public final String getName() {
		String returnValue = null;
		try {
			returnValue = (String) getNameMethod.invoke(info);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getName", e.getTargetException());
		}

		return returnValue;
	}

	public final String[] getSupportedTypes() {
		Object returnObject = null;
		try {
			returnObject = getSupportedTypesMethod.invoke(info);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in getSupportedTypes", e.getTargetException());
		}

		// A null result casts to a null array, so callers get null rather than an empty array when
		// access fails.
		return (String[]) returnObject;
	}

	public final boolean isEncoder() {
		// Defaults to false when the call cannot be made. Reflection returns a boxed Boolean,
		// which is unboxed here.
		boolean returnValue = false;
		try {
			returnValue = (Boolean) isEncoderMethod.invoke(info);
		} catch (IllegalAccessException e) {
		} catch (IllegalArgumentException e) {
		} catch (InvocationTargetException e) {
			throw new RuntimeException("Exception in isEncoder", e.getTargetException());
		}

		return returnValue;
	}
}
