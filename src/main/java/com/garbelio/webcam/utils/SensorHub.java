/*
 * Tracks the device's hardware sensors and a set of app-fed virtual sensors, and serves their
 * recent readings as one JSON object. The static block finds one default Sensor per supported
 * type. refresh must run before any data exists: it stops the old streams through reset and builds
 * a SensorStream per enabled hardware type. It also builds a SettableSensor per enabled virtual id
 * and collects them all in sensorMap under the shared lock. updateValue pushes values into the
 * virtual sensors, and toJson walks sensorMap to render each stream's samples newer than a given
 * time.
 */
package com.garbelio.webcam.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.resources.StringIds;
import com.garbelio.webcam.AppContextHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SensorHub {
	/**
	 * Only types in this set become streams, both in the static block and in refresh; a hardware
	 * type missing here is never sampled even if the device has it.
	 */
	static Set SENSOR_TYPES = new HashSet(Arrays.asList(new Integer []{
		Sensor.TYPE_ACCELEROMETER,
		Sensor.TYPE_MAGNETIC_FIELD,
		Sensor.TYPE_GYROSCOPE,
		Sensor.TYPE_LIGHT,
		Sensor.TYPE_PRESSURE,
		Sensor.TYPE_TEMPERATURE,
		Sensor.TYPE_PROXIMITY,
		Sensor.TYPE_GRAVITY,
		Sensor.TYPE_LINEAR_ACCELERATION,
		Sensor.TYPE_ROTATION_VECTOR,
		Sensor.TYPE_RELATIVE_HUMIDITY,
		Sensor.TYPE_AMBIENT_TEMPERATURE,
	
		// ids of virtual sensors
		1000,
		1001,
		1002,
		1003,
		1004,
	}));

	/**
	 * Column keys for the two tables below: each row spans one array entry per column, sensorTable
	 * uses the first three and settingTable the last four.
	 */
	public static final CameraDescriptor typeColumn = new CameraDescriptor(Integer.class);
	public static final CameraDescriptor nameColumn = new CameraDescriptor(String.class);
	public static final CameraDescriptor unitColumn = new CameraDescriptor(String.class);
	public static final CameraDescriptor idColumn = new CameraDescriptor(Integer.class);
	public static final CameraDescriptor flagColumn = new CameraDescriptor(FeatureFlag.class);
	public static final CameraDescriptor sensorColumn = new CameraDescriptor(Integer.class);
	public static final CameraDescriptor descColumn = new CameraDescriptor(Integer.class);
	/**
	 * SensorStream's constructor looks up its name and unit here by sensor type; a type without a
	 * row gets a stream with no name.
	 */
	public static BindingTable sensorTable = BindingTable.create(null, new Object[]{
		Sensor.TYPE_AMBIENT_TEMPERATURE, "ambient_temp", "\u2103",  //Ambient Temperature (air temperature)
		Sensor.TYPE_TEMPERATURE, "temp", "\u2103",
		Sensor.TYPE_PRESSURE, "pressure", "mbar",
		Sensor.TYPE_RELATIVE_HUMIDITY, "humidity", "%",
		Sensor.TYPE_ACCELEROMETER, "accel", "m/s\u00b2",
		Sensor.TYPE_MAGNETIC_FIELD, "mag", "\u00b5T",
		Sensor.TYPE_GYROSCOPE, "gyro", "rad/s",
		Sensor.TYPE_LIGHT, "light", "lx",
		Sensor.TYPE_PROXIMITY, "proximity", "cm",
		Sensor.TYPE_GRAVITY, "gravity", "m/s\u00b2",
		Sensor.TYPE_LINEAR_ACCELERATION, "lin_accel", "m/s\u00b2",
		Sensor.TYPE_ROTATION_VECTOR, "rot_vector", "",
	
	}, new CameraDescriptor[]{typeColumn, nameColumn, unitColumn});

	// virtual sensor id, enabling flag, name and description string ids
	public static BindingTable settingTable = BindingTable.create(null, new Object[]{
		1000, FeatureFlag.EnableMotionSensor, StringIds.motion_detection_sensor, StringIds.motion_detection_sensor_desc,
		1001, FeatureFlag.EnableMotionEventSensor, StringIds.motion_detection_event_sensor, -1,
		1002, FeatureFlag.EnableMotionTimeoutSensor, StringIds.motion_detection_event_active, -1,
		1006, FeatureFlag.EnableAudioSensor,  StringIds.audio_sensor, StringIds.sound_detection_sensor_desc,
		1007, FeatureFlag.EnableAudioEventSensor, StringIds.sound_event_sensor, -1,
		1008, FeatureFlag.EnableAudioTimeoutSensor, StringIds.sound_timeout_sensor, -1,
		1004, FeatureFlag.EnableBatteryPercentSensor, StringIds.battery_percent_sensor, -1,
		1003, FeatureFlag.EnableBatteryVoltageSensor, StringIds.battery_voltage_sensor, -1,
		1005, FeatureFlag.EnableBatteryTemperatureSensor, StringIds.battery_temperature_sensor, -1,
	}, new CameraDescriptor[]{idColumn, flagColumn, sensorColumn, descColumn});

	/**
	 * One slot per settingTable row, indexed by id minus 1000, so the nine ids 1000..1008 map to
	 * slots 0..8; initVirtualSensors fills slots and reset clears them.
	 */
	static SettableSensor []virtualSensors = new SettableSensor [settingTable.size()];
	/**
	 * Filled once at class load; refresh creates a stream for each entry whose type is not
	 * disabled.
	 */
	public static Set sensors = new HashSet();

	static SensorManager sensorManager;
	static LocationManager locationManager;

	static {
		// Runs on first use of the class, so AppContextHolder.context must already be set by then.
		Context context = AppContextHolder.context;
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		Set types = new HashSet();
		List list = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Iterator i = list.iterator(); i.hasNext(); ) {
			Sensor sensor = (Sensor)i.next();
			int type = sensor.getType();
			// The types set keeps one stream per type even when the device lists several sensors
			// of that type, and the type's default sensor is stored rather than the listed one.
			if (SENSOR_TYPES.contains(type) && !types.contains(type)) {
				types.add(type);
				sensors.add(sensorManager.getDefaultSensor(type));
			}
		}
	}

	/**
	 * Set by refresh from a seconds setting and read by SensorStream.trimSamples to age out
	 * samples.
	 */
	static int retentionMillis;
	/**
	 * Maps a sensor type or virtual id to its stream; it is null before the first refresh and
	 * after reset, which toJson reports as "{}".
	 */
	static HashMap sensorMap;
	/**
	 * Guards sensorMap and the virtualSensors slots across toJson, reset and refresh.
	 */
	static Object lock = new Object();
	static CameraDescriptor flagKey = new CameraDescriptor(FeatureFlag.class);
	static CameraDescriptor idKey = new CameraDescriptor(Integer.class);
	static CameraDescriptor nameKey = new CameraDescriptor(String.class);
	static CameraDescriptor unitKey = new CameraDescriptor(String.class);
	/**
	 * Column order for refresh's inline tables (flag, id, name, unit), which differs from
	 * settingTable's order.
	 */
	static CameraDescriptor[] keyArray = {flagKey, idKey, nameKey, unitKey};

	/**
	 * Finds the settingTable row whose id matches and returns its enabling flag, for example 1004
	 * gives EnableBatteryPercentSensor.
	 */
	public static FeatureFlag findSettingByType(int type) {
		int index = settingTable.indexOf(type, idColumn);
		return (FeatureFlag)settingTable.get(index, flagColumn);
	}

	/**
	 * With a null names list every stream is returned in turn; otherwise streams whose name is not
	 * listed are skipped. Null means the iterator is exhausted.
	 */
	private static SensorStream nextSensor(Iterator iterator, List names) {
		if (!iterator.hasNext())
			return null;
		if (names == null)
			return (SensorStream)iterator.next();

		while (iterator.hasNext()) {
			SensorStream stream = (SensorStream)iterator.next();
			if (names.contains(stream.name))
				return stream;
		}
		return null;
	}

	/**
	 * Each stream lists only samples newer than timestamp, and names, when not null, limits which
	 * streams appear.
	 */
	public static String toJson(long timestamp, List names) {
		StringBuilder b = new StringBuilder();
		synchronized (lock) {
			if (sensorMap == null)
				return "{}";
			b.append("{");
			Iterator iterator = sensorMap.values().iterator();
			// The next stream is fetched before the separator is written, so commas fall only
			// between two streams: accel and light give {"accel":{...},"light":{...}}.
			for (SensorStream stream = nextSensor(iterator, names); stream != null; ) {
				stream.appendJson(b, timestamp);
				stream = nextSensor(iterator, names);
				if (stream != null)
					b.append(",");
			} 
			b.append("}");
		}
		return b.toString();
	}

	public static void reset() {
		synchronized (lock) {
			if (sensorMap != null) {
				for (Iterator i = sensorMap.values().iterator(); i.hasNext(); ) {
					SensorStream s = (SensorStream)i.next();
					// Unregisters hardware listeners and returns queued samples to the pool before
					// the map is dropped.
					s.stop();
				}
				sensorMap.clear();
				sensorMap = null;
				// With the slots cleared, updateValue drops incoming values until the next refresh
				// fills them again.
				for (int i = 0; i < virtualSensors.length; ++i)
					virtualSensors[i] = null;
			}
		}
	}

	/**
	 * sensor must lie in 1000..1008 to index the array. The slot is read without the lock, and a
	 * null slot (disabled sensor, or after reset) silently drops the value.
	 */
	public static void updateValue(int sensor, float value) {
		SettableSensor s = virtualSensors[sensor - 1000];
		if (s != null)
			s.setValue(value);
	}

	private static void initVirtualSensors(BindingTable table) {
		for (int i = 0; i < table.size(); ++i) {
			FeatureFlag flag = (FeatureFlag)table.get(i, flagKey);
			// A null flag counts as enabled; a disabled flag leaves the slot null, so that id
			// never reaches sensorMap.
			if (flag == null || AppSettings.getBool(flag)) {
				virtualSensors[(Integer)table.get(i, idKey) - 1000] =
				 new SettableSensor((String)table.get(i, nameKey), (String)table.get(i, unitKey));
			}
		}
	}

	public static void refresh() {
		synchronized (lock) {
			// Under the same lock as the new map, so a concurrent refresh cannot drop streams
			// that were never stopped. Old listeners are gone before new streams register.
			SensorHub.reset();
			// The setting is in seconds, so 30 becomes 30000 ms.
			retentionMillis = AppSettings.getInt(ConfigKey.SensorRetention) * 1000;
			List disabled = AppSettings.getIntList(TextPreference.DisabledSensors);
			sensorMap = new HashMap();
			for (Iterator i = sensors.iterator(); i.hasNext(); ) {
				Sensor sensor = (Sensor)i.next();
				Integer type = sensor.getType();
				// The disabled list holds hardware types only; virtual ids are controlled by their
				// flags instead.
				if (SENSOR_TYPES.contains(type) && !disabled.contains(type)) {
					// Constructing the stream registers its listener at once, so it starts
					// collecting immediately.
					SensorStream stream = new SensorStream(sensor);
					sensorMap.put(type, stream);
				}
			}

			// Motion ids 1000..1002 need motion detection on, battery ids 1003..1005 are always
			// considered, and sound ids 1006..1008 need AdetDetect.
			if (AppSettings.getBool(FeatureFlag.MotionDetect)) {
				BindingTable table = BindingTable.create(AppContextHolder.context, new Object[]{
					FeatureFlag.EnableMotionSensor, 1000, "motion", "",
					FeatureFlag.EnableMotionEventSensor, 1001, "motion_event", "",
					FeatureFlag.EnableMotionTimeoutSensor, 1002, "motion_active", "",
				}, keyArray);
				initVirtualSensors(table);
			}

			BindingTable table = BindingTable.create(AppContextHolder.context, new Object[]{
				FeatureFlag.EnableBatteryVoltageSensor, 1003, "battery_voltage", "V",
				FeatureFlag.EnableBatteryPercentSensor, 1004, "battery_level", "%",
				FeatureFlag.EnableBatteryTemperatureSensor, 1005, "battery_temp", "\u2103",
			}, keyArray);
			initVirtualSensors(table);

			if (AppSettings.getBool(FeatureFlag.AdetDetect)) {
				table = BindingTable.create(AppContextHolder.context, new Object[]{
					FeatureFlag.EnableAudioSensor, 1006, "sound", "dB",
					FeatureFlag.EnableAudioEventSensor, 1007, "sound_event", "",
					FeatureFlag.EnableAudioTimeoutSensor, 1008, "sound_timeout", "",
				}, keyArray);
				initVirtualSensors(table);
			}

			for (int i = 0; i < virtualSensors.length; ++i) {
				if (virtualSensors[i] != null) {
					// Each enabled virtual sensor joins the map under its id, and setValue(0)
					// seeds one zero sample so it has data before any real update.
					sensorMap.put(i + 1000, virtualSensors[i]);
					virtualSensors[i].setValue(0);
				}
			}

		}
	}
}
