/*
 * Wraps a MediaCodec.BufferInfo object that is reached only through reflection, using the Class
 * loaded by MediaApiClasses. The static block looks up the four fields once; create builds a
 * BufferInfo with its no-argument constructor and wraps it, and each getter reads one field from
 * the wrapped object. The raw object is exposed in info so it can be handed to
 * dequeueOutputBuffer, which the codec fills for the getters to read afterwards.
 */
package com.garbelio.webcam.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public final class BufferInfoAccessor {
	/* Reflective access to the fields of a MediaCodec.BufferInfo instance. */
	public Object info;
	static Field flagsField;
	static Field offsetField;
	static Field presentationTimeField;
	static Field sizeField;
	static {
		try {
			// getField only finds public fields, which these four BufferInfo fields are.
			flagsField = MediaApiClasses.bufferInfoClass.getField("flags");
			offsetField = MediaApiClasses.bufferInfoClass.getField("offset");
			presentationTimeField = MediaApiClasses.bufferInfoClass
					.getField("presentationTimeUs");
			sizeField = MediaApiClasses.bufferInfoClass.getField("size");
		} catch (NoSuchFieldException nse) {
		}
	};
	private BufferInfoAccessor(final Object info)
	{
		this.info = info;
	}
	public static BufferInfoAccessor create()
	{
		Object obj;
		try {
			BufferInfoAccessor buffInfo;
			obj = MediaApiClasses.bufferInfoClass.getConstructor().newInstance();
			buffInfo = new BufferInfoAccessor(obj);
			return buffInfo;
		} catch (final InstantiationException e) {
			e.printStackTrace();
		} catch (final IllegalAccessException e) {
			e.printStackTrace();
		} catch (final InvocationTargetException e) {
			e.printStackTrace();
		} catch (final NoSuchMethodException e) {
			e.printStackTrace();
		}
		// Reached when any reflective step fails, so callers must be ready for null.
		return null;
	}
	public final int getFlags()
	{
		int i;
		try {
			i = BufferInfoAccessor.flagsField.getInt(this.info);
		} catch (final IllegalAccessException e) {
			// -1 stands for a refused read, since a real flags value is never negative.
			return -1;
		}
		return i;
	}
	public final int getOffset()
	{
		int i;
		try {
			i = BufferInfoAccessor.offsetField.getInt(this.info);
		} catch (final IllegalAccessException e) {
			return -1;
		}
		return i;
	}
	public final long getPresentationTimeUs()
	{
		long l;
		try {
			Field field = BufferInfoAccessor.presentationTimeField;
			l = field.getLong(this.info);
		} catch (final IllegalAccessException e) {
			return -1L;
		}
		return l;
	}
	final int getSize()
	{
		int i;
		try {
			i = BufferInfoAccessor.sizeField.getInt(this.info);
		} catch (final IllegalAccessException e) {
			return -1;
		}
		return i;
	}
}
