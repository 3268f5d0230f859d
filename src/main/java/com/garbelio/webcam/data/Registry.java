/*
 * A static counter and map guarded by one class lock. put and get are synchronized, so ids stay
 * unique across threads.
 */
package com.garbelio.webcam.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects between activities of this process: put returns an id that fits an int Intent
 * extra, and get returns the object again.
 */
public final class Registry {
	private static final Map<Integer, Object> objects = new HashMap<Integer, Object>();
	private static int nextId = 1;

	private Registry() {
	}

	public static synchronized int put(Object o) {
		// Ids start at 1 and rise by one with each put, so 0 never names an object. get with an
		// unknown id returns null from the map.
		int id = nextId++;
		objects.put(id, o);
		return id;
	}

	public static synchronized Object get(int id) {
		return objects.get(id);
	}
}
