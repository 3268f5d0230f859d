/*
 * Stores an object in Registry and returns the int that retrieves it.
 */
package com.garbelio.webcam.settings;

import com.garbelio.webcam.data.Registry;

/**
 * Turns an object into an int Intent extra; Registry.get gives it back.
 */
public final class SettingsSerializer {
	private SettingsSerializer() {
	}

	public static int serialize(Object o) {
		return Registry.put(o);
	}
}
