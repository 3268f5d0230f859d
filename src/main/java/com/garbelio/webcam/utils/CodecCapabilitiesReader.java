/*
 * Copies the color format list and the profile-level entries out of a
 * MediaCodecInfo.CodecCapabilities object reached by reflection, wrapping each entry in a
 * CodecProfileLevelWrapper. The field handles are resolved once, in the static block, from the
 * class that MediaApiClasses loaded.
 */
package com.garbelio.webcam.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public final class CodecCapabilitiesReader {
	public int[] colorFormats;
	static Field colorFormatsField;
	public CodecProfileLevelWrapper[] levels;
	static Field profileLevelsField;
	static {
		try {
			CodecCapabilitiesReader.colorFormatsField = MediaApiClasses.codecCapabilitiesClass
					.getField("colorFormats");
			CodecCapabilitiesReader.profileLevelsField = MediaApiClasses.codecCapabilitiesClass
					.getField("profileLevels");
		} catch (NoSuchFieldException nse) {
		}
	};
	public CodecCapabilitiesReader(final Object capabilities)
	{
		Object profileLevels = null;
		try {
			profileLevels = CodecCapabilitiesReader.profileLevelsField.get(capabilities);
			this.colorFormats = (int[]) colorFormatsField.get(capabilities);
		} catch (final IllegalAccessException e) {
			e.printStackTrace();
		}
		// Array.getLength and Array.get are used because the element type is known only
		// reflectively; three entries give a levels array of length 3 in the same order.
		final int i = Array.getLength(profileLevels);
		this.levels = new CodecProfileLevelWrapper[i];
		int j = 0;
		while (true) {
			if (j >= i) break;
			this.levels[j] = new CodecProfileLevelWrapper(Array.get(profileLevels,
					j));
			j += 1;
		}
	}
}
