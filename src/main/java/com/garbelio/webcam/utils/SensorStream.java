/*
 * Listens to one hardware sensor and keeps timestamped readings in a queue limited to
 * SensorHub.retentionMillis, rendering them as a JSON member. The constructor takes name and unit
 * from SensorHub.sensorTable, sets the value count and axis labels by type, then registers itself.
 * addSample and appendJson both lock the sample queue, so trimming and rendering never overlap a
 * new reading. stop unregisters the listener and hands the samples back to SensorSample's pool.
 */
package com.garbelio.webcam.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.garbelio.table.BindingTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

class SensorStream implements SensorEventListener {
	public Sensor sensor;
	public LinkedBlockingQueue samples = new LinkedBlockingQueue();
	/**
	 * Axis labels exist only for multi-value types; descriptions holds them quoted for the JSON
	 * "desc" array.
	 */
	String[] axisNames = null;
	List descriptions = null;
	int valueCount;
	String unit = "";
	String name;

	protected SensorStream() { }

	public SensorStream(Sensor sensor) {
		this.sensor = sensor;

		final int type = sensor.getType();

		final BindingTable t = SensorHub.sensorTable;
		final int row = t.indexOf(type, SensorHub.typeColumn);
		// For a type without a table row the stream keeps a null name and a valueCount of 0 and
		// never registers a listener.
		if (row == -1)
			return;

		name = (String)t.get(row, SensorHub.nameColumn);
		unit = (String)t.get(row, SensorHub.unitColumn);

		switch (type) {
		case Sensor.TYPE_ACCELEROMETER:
			valueCount = 3;
			axisNames = new String[] {"Ax", "Ay", "Az"};
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			valueCount = 3;
			axisNames = new String[] {"Mx", "My", "Mz"};
			break;
		case Sensor.TYPE_GYROSCOPE:
			valueCount = 3;
			axisNames = new String[] {"GYRx", "GYRy", "GYRz"};
			break;
		case Sensor.TYPE_LIGHT:
			valueCount = 1;
			break;
		case Sensor.TYPE_PRESSURE:
			valueCount = 1;
			break;
		case Sensor.TYPE_TEMPERATURE:
			valueCount = 1;
			break;
		case Sensor.TYPE_PROXIMITY:
			valueCount = 1;
			break;
		case Sensor.TYPE_GRAVITY:
			valueCount = 3;
			axisNames = new String[]{"Gx", "Gy", "Gz"};
			break;
		case Sensor.TYPE_LINEAR_ACCELERATION:
			valueCount = 3;
			axisNames = new String[]{"LAx", "LAy", "LAz"};
			break;
		case Sensor.TYPE_ROTATION_VECTOR:
			// At SDK 18 and below three values are read, above it five, matching the five labels.
			if (AppSettings.getSdkVersion() <= 18) {
				valueCount = 3;
				axisNames = new String[]{"x*sin(\u03b8/2)", "y*sin(\u03b8/2)", "z*sin(\u03b8/2)"};
			} else {
				valueCount = 5;
				axisNames = new String[]{"x*sin(\u03b8/2)", "y*sin(\u03b8/2)", "z*sin(\u03b8/2)", "cos(\u03b8/2)", "Accuracy"};
			}
			break;
		case Sensor.TYPE_RELATIVE_HUMIDITY:
			valueCount = 1;
			break;
		case Sensor.TYPE_AMBIENT_TEMPERATURE:
			valueCount = 1;
			break;
		}

		if (axisNames != null) {
			descriptions = new ArrayList();
			for (int i = 0; i < axisNames.length; ++i)
				descriptions.add("\"" + axisNames[i] + "\"");
		}

		// Readings arrive at the UI rate until stop unregisters this listener.
		SensorHub.sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Drops samples older than the retention window from the head but always keeps the last one.
	 * With a 60000 ms window, samples at 0 and 50000, and now at 70000, the first is recycled and
	 * the survivor is restamped to 70000.
	 */
	private void trimSamples(long currentMillis) {
		for (;;) {
			SensorSample sample = (SensorSample)samples.peek();
			if (sample == null)
				break;
			if (samples.size() == 1) {
				sample.timestamp = currentMillis; // the only sample left is kept and moved to the current time
				break;
			}
			if (currentMillis - sample.timestamp > SensorHub.retentionMillis) {
				sample = (SensorSample)samples.poll();
				SensorSample.recycle(sample);
			} else {
				break;
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void stop() {
		SensorHub.sensorManager.unregisterListener(this);
		recycleSamples();
	}

	public void onSensorChanged(SensorEvent event) {
		addSample(System.currentTimeMillis(), event.values);
	}

	protected final void addSample(long timestamp, float[] values) {
		// Locks the same queue monitor as appendJson, so a render never sees a half-added sample.
		synchronized (samples) {
			SensorSample sample = SensorSample.obtain();
			sample.timestamp = timestamp;

			// Only valueCount floats are copied into a ten-slot array, so valueCount must stay at
			// or below 10; a recycled sample may hold stale values past count.
			System.arraycopy(values, 0, sample.values, 0, valueCount);
			sample.count = valueCount;
			try {
				samples.put(sample);
			} catch (InterruptedException e) {
				SensorSample.recycle(sample);
				e.printStackTrace();
			}
			// Trimming at the new sample's time keeps the window anchored at the latest reading.
			trimSamples(timestamp);
		}
	}

	/**
	 * Writes "name":{"desc":[...],"unit":"...","data":[[time,[values]],...]}, leaving out "desc"
	 * when there are no axis labels.
	 */
	public void appendJson(StringBuilder b, long timestamp) {
		synchronized(samples) {
			b.append("\"");
			b.append(name);
			b.append("\":{");
			if (descriptions != null) {
				b.append("\"desc\":[");
				b.append(CheatUtils.join(descriptions, ","));
				b.append("],");
			}

			b.append("\"unit\":\"");
			b.append(unit);
			b.append("\",");
			b.append("\"data\":[");

			Iterator i = samples.iterator();
			trimSamples(System.currentTimeMillis()); // clean up stale samples
			while (i.hasNext()) {
				SensorSample sample = (SensorSample)i.next();
				// Only samples strictly newer than the caller's timestamp are written, so passing
				// 0 returns the whole window.
				if (sample.timestamp > timestamp) {
					b.append("[");
					b.append(sample.timestamp);
					b.append(",[");
					// All values but the last get a trailing comma, so a count of 3 gives
					// "[1.0,2.0,3.0" before the closing brackets.
					for (int j = 0; j < sample.count - 1; ++j) {
						b.append(sample.values[j]);
						b.append(",");
					}
					b.append(sample.values[sample.count - 1]);

					if (i.hasNext())
						b.append("]],");
					else
						b.append("]]");
				}
			}
			b.append("]}");
		}
	}

	/**
	 * Each sample goes back to the pool and is removed through the iterator, leaving the queue
	 * empty.
	 */
	protected final void recycleSamples() {
		SensorSample sample;
		for (Iterator i = samples.iterator(); i.hasNext(); ) {
			sample = (SensorSample)i.next();
			SensorSample.recycle(sample);
			i.remove();
		}
	}
}
