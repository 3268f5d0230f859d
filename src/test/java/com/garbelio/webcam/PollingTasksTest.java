/*
 * Runs the background loop of BatteryMonitorTask on a plain thread, against a Rolling activity and
 * a sticky battery broadcast. It then checks what the passes published: the activity's battery
 * fields, the battery sensors, and the expiry of a motion alert. The loop sleeps between passes,
 * so it is stopped with cancel plus an interrupt. A final check shows that a stopped
 * SettableSensor reports no samples.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import com.garbelio.webcam.control.CommandBridge;
import com.garbelio.webcam.utils.AlertController;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.SensorHub;
import com.garbelio.webcam.utils.SettableSensor;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The battery/inactivity task that Rolling runs every two seconds. */
@RunWith(RobolectricTestRunner.class)
public class PollingTasksTest {
  @Test
  public void batteryTaskFeedsSensorsOwnerAndExpiresAlerts() throws Exception {
    // The activity is built without going through onCreate, so serviceController is set by hand.
    Rolling rolling = Robolectric.buildActivity(Rolling.class).get();
    rolling.serviceController = new CommandBridge(rolling);
    AppSettings.setBool(FeatureFlag.MotionDetect, true);
    AppSettings.setInt(ConfigKey.MotionTaskerTimeoutSeconds, 0);
    AlertController.stopAll();
    SensorHub.refresh();
    // The alert is switched on and then off before polling, so with a zero timeout the task's
    // expiry pass can end it.
    AlertController.setAlertActive(AlertController.motionAlert, true);
    AlertController.setAlertActive(AlertController.motionAlert, false);
    // Level 45 on a scale of 50 is 90 percent, and 4100 millivolts reads as 4.1 in the voltage
    // sensor.
    rolling.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
        .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
        .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));

    BatteryMonitorTask task = new BatteryMonitorTask(rolling);
    // doInBackground is called directly on its own thread, so the test can poll its results and
    // stop it.
    Thread poll = new Thread(() -> task.doInBackground());
    poll.start();
    // Waits up to about four seconds for the percentage to appear.
    for (int i = 0; i < 400 && rolling.batteryPercent != 90; i++) {
      Thread.sleep(10);
    }
    // cancel makes the loop stop at its next check, and join bounds the wait at three seconds.
    task.cancel(false);
    poll.interrupt(); // ends the two-second sleep
    poll.join(3000);

    assertEquals(90, rolling.batteryPercent);
    assertTrue(rolling.pluggedIn); // on USB power
    String json = SensorHub.toJson(0, Collections.singletonList("battery_level"));
    assertTrue(json, json.endsWith(",[90.0]]]}}"));
    json = SensorHub.toJson(0, Collections.singletonList("battery_voltage"));
    assertTrue(json, json.endsWith(",[4.1]]]}}"));
    json = SensorHub.toJson(0, Collections.singletonList("motion_active"));
    assertTrue(json, json.endsWith(",[0.0]]]}}")); // the motion alert timed out
    // Clears the shared sensor state left by the task.
    SensorHub.reset();

    // a stopped stream hands its samples back to the pool and keeps none of them
    SettableSensor stopped = new SettableSensor("stopped", "");
    stopped.setValue(1);
    stopped.stop();
    StringBuilder b = new StringBuilder();
    stopped.appendJson(b, 0);
    assertEquals("\"stopped\":{\"unit\":\"\",\"data\":[]}", b.toString());
  }
}
