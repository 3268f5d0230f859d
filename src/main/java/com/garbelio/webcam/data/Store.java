/*
 * Each typed getter takes a fallback value def, while get and put exchange plain Object values.
 */
package com.garbelio.webcam.data;

/**
 * Key/value storage read and written by controls and their editors.
 */
public interface Store {
	boolean getBool(String key, boolean def);
	void putBool(String key, boolean value);
	int getInt(String key, int def);
	void putInt(String key, int value);
	String getString(String key, String def);
	Object get(String key);
	void put(String key, Object value);
}
