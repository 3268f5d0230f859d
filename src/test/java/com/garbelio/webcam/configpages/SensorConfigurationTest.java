/*
 * Tests the sensors page. Retention and the battery-voltage flag go through the page's preference
 * listeners. Hardware sensors are switched on and off through the static setSensorEnabled, which
 * keeps DisabledSensors as an ordered list of sensor types.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.TextPreference;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sensors page: retention, virtual sensors by flag, hardware sensors by the disabled list. */
@RunWith(RobolectricTestRunner.class)
public class SensorConfigurationTest {
  @Test
  public void sensorSwitchesAndRetentionAreStored() {
    SensorConfiguration page = Pages.open(SensorConfiguration.class);
    // Retention entry "2" is stored as 5.
    assertTrue(Pages.change(Pages.find(page, R.string.sensor_retention), "2"));
    assertEquals(5, AppSettings.getInt(ConfigKey.SensorRetention));
    // Switch preferences pass a Boolean, and false clears the flag.
    assertTrue(Pages.change(Pages.find(page, R.string.battery_voltage_sensor), false));
    assertFalse(AppSettings.getBool(FeatureFlag.EnableBatteryVoltageSensor));

    // Disabling appends the type, so the list keeps the order of the calls: light, then pressure.
    SensorConfiguration.setSensorEnabled(Sensor.TYPE_LIGHT, false);
    SensorConfiguration.setSensorEnabled(Sensor.TYPE_PRESSURE, false);
    assertEquals(Arrays.asList(Sensor.TYPE_LIGHT, Sensor.TYPE_PRESSURE), AppSettings.getIntList(TextPreference.DisabledSensors));
    // Enabling removes only that type and leaves light disabled.
    SensorConfiguration.setSensorEnabled(Sensor.TYPE_PRESSURE, true);
    assertEquals(Collections.singletonList(Sensor.TYPE_LIGHT), AppSettings.getIntList(TextPreference.DisabledSensors));
  }
}
