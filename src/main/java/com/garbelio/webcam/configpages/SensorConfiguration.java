/*
 * Builds a preference screen from two sources: the device sensors in SensorHub.sensors and the
 * rows of SensorHub.settingTable. A hardware switch starts checked unless its type appears in
 * DisabledSensors, while a table row starts from its own flag. Every switch gets a
 * SensorEnableListener carrying its sensor id.
 */
package com.garbelio.webcam.configpages;

import android.hardware.Sensor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.CheatUtils;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.SensorHub;
import com.garbelio.webcam.utils.TextPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor settings: how long sensor events are kept, and a switch for each hardware sensor of the
 * device and each virtual sensor.
 */
public class SensorConfiguration extends IPWPreferenceBase {

	/**
	 * Virtual sensors (ids 1000..1008) have their own flags; hardware sensors are switched off by
	 * listing their type in DisabledSensors. The streams are rebuilt afterwards.
	 */
	static void setSensorEnabled(int type, boolean on) {
		if (type >= 1000 && type <= 1008) {
			AppSettings.setBool(SensorHub.findSettingByType(type), on);
		} else {
			// The list is rebuilt without this type, so a type never appears twice however often
			// it is toggled.
			List<Integer> disabled = new ArrayList<Integer>();
			for (Object o : AppSettings.getIntList(TextPreference.DisabledSensors))
				if (((Integer) o).intValue() != type)
					disabled.add((Integer) o);
			// Disabling adds the type back once, and enabling simply leaves it out. For example,
			// with [1, 4], disabling 4 gives [1, 4] and enabling 1 gives [4].
			if (!on)
				disabled.add(type);
			// The boxed list is copied into a primitive array for setIntArray.
			int[] list = new int[disabled.size()];
			for (int i = 0; i < list.length; i++)
				list[i] = disabled.get(i);
			AppSettings.setIntArray(TextPreference.DisabledSensors, list);
		}
		// Runs on both branches, after the new setting has been written.
		SensorHub.refresh();
	}

	@Override
	protected final PreferenceScreen buildScreen() {
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		screen.addPreference(createPreference(R.string.sensor_retention, -1, ConfigKey.SensorRetention,
				new SensorRetentionListener(this)));

		// Read once before the loop. contains boxes each sensor type so it can match the stored
		// Integer values.
		List disabled = AppSettings.getIntList(TextPreference.DisabledSensors);
		for (Object o : SensorHub.sensors) {
			Sensor sensor = (Sensor) o;
			// Hardware switches pass -1 for both resource arguments and take the sensor's own name
			// as their title instead.
			CheckBoxPreference p = createPreference(-1, -1, !disabled.contains(sensor.getType()),
					new SensorEnableListener(this, sensor.getType()));
			p.setTitle(sensor.getName());
			screen.addPreference(p);
		}

		for (int i = 0; i < SensorHub.settingTable.size(); i++) {
			// Each row supplies the id for the listener, the flag that holds the switch state, and
			// the first two createPreference arguments from sensorColumn and descColumn.
			int id = (Integer) SensorHub.settingTable.get(i, SensorHub.idColumn);
			FeatureFlag flag = (FeatureFlag) SensorHub.settingTable.get(i, SensorHub.flagColumn);
			screen.addPreference(createPreference((Integer) SensorHub.settingTable.get(i, SensorHub.sensorColumn),
					(Integer) SensorHub.settingTable.get(i, SensorHub.descColumn), AppSettings.getBool(flag),
					new SensorEnableListener(this, id)));
		}
		return screen;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is built after super.onCreate, so the sensor list and the settings are read
		// each time the activity is created.
		initScreen(buildScreen());
		CheatUtils.setupActionBarRes(this, R.string.sensors);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, the up arrow included, closes the screen.
		finish();
		return true;
	}
}
