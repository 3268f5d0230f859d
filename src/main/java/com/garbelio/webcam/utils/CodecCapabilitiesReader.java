package com.garbelio.webcam.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public final class CodecCapabilitiesReader {
	public int[] colorFormats;
	static Field colorFormatsField;
	public CodecProfileLevelWrapper[] levels;
	static Field profileLevelsField;
	static {
		// Field lookups are shared; a field missing here stays null.
		try {
			CodecCapabilitiesReader.colorFormatsField = MediaApiClasses.codecCapabilitiesClass
					.getField("colorFormats");
			CodecCapabilitiesReader.profileLevelsField = MediaApiClasses.codecCapabilitiesClass
					.getField("profileLevels");
		} catch (NoSuchFieldException nse) {
		}
	};
	/**
	 * Copies colorFormats and wraps each profileLevels entry in its original order.
	 */
	public CodecCapabilitiesReader(final Object paramObject)
	{
		Object profileLevels = null;
		try {
			profileLevels = CodecCapabilitiesReader.profileLevelsField.get(paramObject);
			this.colorFormats = ((int[]) (int[]) colorFormatsField.get(paramObject));
		} catch (final IllegalAccessException localIllegalAccessException) {
			localIllegalAccessException.printStackTrace();
		}
		// profileLevels stays null if the field read above failed.
		final int i = Array.getLength(profileLevels);
		this.levels = new CodecProfileLevelWrapper[i];
		int j = 0;
		while (true) {
			Object localObject = profileLevels;
			if (j >= i) break;
			this.levels[j] = new CodecProfileLevelWrapper(Array.get(localObject,
					j));
			j += 1;
		}
	}
}
