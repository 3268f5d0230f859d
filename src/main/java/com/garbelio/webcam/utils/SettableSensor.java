/*
 * Sensor stream fed by setValue instead of hardware: its constructor registers no listener, so
 * stop only recycles samples, and each value becomes one single-value sample.
 */
package com.garbelio.webcam.utils;

public final class SettableSensor extends SensorStream {
	float []values = new float[1];

	public SettableSensor(String name, String unit) {
		valueCount = 1;
		this.unit = unit;
		this.name = name;
	}

	@Override
	public final void stop() {
		recycleSamples();
	}

	public final void setValue(float value) {
		values[0] = value;
		addSample(System.currentTimeMillis(), values);
	}
}
