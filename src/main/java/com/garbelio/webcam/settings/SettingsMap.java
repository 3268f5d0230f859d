/*
 * Stores one control's settings as strings in insertion order and converts them on get and set. It
 * also turns the settings to and from the grouped text form.
 */
package com.garbelio.webcam.settings;

import com.garbelio.webcam.data.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered settings of one control, every value kept as a String. toString writes them as
 * "(key,value)(key,value)", the attribute group of a saved layout, and parse reads that back.
 * The characters % ( ) , ; " \ are written as %XX so a value cannot break the group or the
 * script that carries it.
 */
public final class SettingsMap implements Store {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public static SettingsMap parse(String text) {
		SettingsMap map = new SettingsMap();
		int i = 0;
		// Each '(' starts a pair that ends at the next ')', and a pair without a comma gives the
		// key with an empty value. Example: "(a,1)(b)" gives a=1 and b="". Text after an unmatched
		// '(' is dropped.
		while ((i = text.indexOf('(', i)) >= 0) {
			int comma = text.indexOf(',', i);
			int end = text.indexOf(')', i);
			if (end < 0) break;
			if (comma < 0 || comma > end) comma = end;
			// A repeated key keeps its first position and takes the later value.
			map.values.put(decode(text.substring(i + 1, comma)), decode(text.substring(Math.min(comma + 1, end), end)));
			i = end + 1;
		}
		return map;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet())
			b.append('(').append(encode(e.getKey())).append(',').append(encode(e.getValue())).append(')');
		return b.toString();
	}

	static String encode(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Example: ',' is written as %2C and '(' as %28.
			if ("%(),;\"\\".indexOf(c) >= 0) b.append('%').append(String.format("%02X", (int) c));
			else b.append(c);
		}
		return b.toString();
	}

	static String decode(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A '%' with fewer than two characters after it is kept as is; non-hex characters
			// after a '%' throw NumberFormatException.
			if (c == '%' && i + 2 < s.length()) {
				b.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else b.append(c);
		}
		return b.toString();
	}

	public float get(String key, float def) {
		String v = values.get(key);
		// Non-numeric text throws NumberFormatException instead of giving def.
		return v == null ? def : Float.parseFloat(v);
	}

	public int get(String key, int def) {
		return getInt(key, def);
	}

	public boolean get(String key, boolean def) {
		return getBool(key, def);
	}

	public void set(String key, float value) {
		values.put(key, Float.toString(value));
	}

	public void set(String key, int value) {
		values.put(key, Integer.toString(value));
	}

	public void set(String key, boolean value) {
		values.put(key, Boolean.toString(value));
	}

	@Override
	public boolean getBool(String key, boolean def) {
		String v = values.get(key);
		// Any text other than "true", in any letter case, reads as false.
		return v == null ? def : Boolean.parseBoolean(v);
	}

	@Override
	public void putBool(String key, boolean value) {
		set(key, value);
	}

	@Override
	public int getInt(String key, int def) {
		String v = values.get(key);
		return v == null ? def : Integer.parseInt(v);
	}

	@Override
	public void putInt(String key, int value) {
		set(key, value);
	}

	@Override
	public String getString(String key, String def) {
		String v = values.get(key);
		return v == null ? def : v;
	}

	@Override
	public Object get(String key) {
		return values.get(key);
	}

	@Override
	public void put(String key, Object value) {
		// A null value removes the key; any other value is stored through toString.
		if (value == null) values.remove(key);
		else values.put(key, value.toString());
	}
}
