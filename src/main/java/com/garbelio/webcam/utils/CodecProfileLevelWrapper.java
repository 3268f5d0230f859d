/*
 * Looks up the Field objects once, when the class loads. Each constructor then copies level and
 * profile into plain ints, so later changes to the wrapped object do not show here.
 */
package com.garbelio.webcam.utils;

import java.lang.reflect.Field;

/**
 * MediaCodecInfo.CodecProfileLevel object wrapper using reflection to read its fields.
 */
public final class CodecProfileLevelWrapper
{
	static Field levelField;
	static Field profileField;
	
	public Object codecProfileLevel;
	public int level;
	public int profile;
	
	static
	{	
		try {
			levelField = MediaApiClasses.codecProfileLevelClass.getField("level");
			profileField = MediaApiClasses.codecProfileLevelClass.getField("profile");
		} catch (NoSuchFieldException e) { }
	}
	
	public CodecProfileLevelWrapper(Object codecProfileLevel)
	{
		this.codecProfileLevel = codecProfileLevel;
		try {
			// If access fails, the stack trace is printed and both values stay 0, because profile
			// is never read.
			this.level = levelField.getInt(codecProfileLevel);
			this.profile = profileField.getInt(codecProfileLevel);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
