/*
 * Pools sensor readings for reuse: obtain takes one from the queue or allocates it, and recycle
 * returns it; values holds up to ten floats, of which count are valid.
 */
package com.garbelio.webcam.utils;

import java.util.concurrent.LinkedBlockingQueue;

final class SensorSample {
	static LinkedBlockingQueue pool = new LinkedBlockingQueue();
	public long timestamp;
	public float []values = new float[10];
	public int count;

	private SensorSample() {}

	public static SensorSample obtain() {
		SensorSample r = (SensorSample)pool.poll();
		if (r != null)
			return r;
		return new SensorSample();
	}

	public static void recycle(SensorSample sample) {
		pool.add(sample);
	}
}
