/*
 * Checks that ApiHandler answers native's settings and sensor selectors from AppSettings and
 * SensorHub, and that the motion alert in AlertController drives the motion_event and
 * motion_active sensors. Settings are written through AppSettings and read back by index, with one
 * selector per type returning ints, strings, sizes, times or raw resources. sensorJson packs a
 * since value and a name list as two length-prefixed strings for selector 162 and returns the JSON
 * reply. SensorHub.reset in @After clears the sensors so tests do not see each other's samples.
 */
package com.garbelio.webcam;

import static com.garbelio.webcam.ControlHandlersTest.call;
import static com.garbelio.webcam.ControlHandlersTest.readString;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbelio.webcam.control.ApiHandler;
import com.garbelio.webcam.utils.AlertController;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ConfigKey;
import com.garbelio.webcam.utils.ContentType;
import com.garbelio.webcam.utils.FeatureFlag;
import com.garbelio.webcam.utils.SensorHub;
import com.garbelio.webcam.utils.TextPreference;
import java.nio.ByteBuffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings and sensors for native (selectors 162–173), and the alerts that feed the sensors. */
@RunWith(RobolectricTestRunner.class)
public class NativeSettingsTest {
  final ApiHandler api = new ApiHandler();

  @Before
  public void register() {
    Interop.instance.endpoints.clear(); // endpoints left by screens of earlier tests
    Interop.registerEndpoint(api);
  }

  @After
  public void unregister() {
    Interop.unregisterEndpoint(api);
    SensorHub.reset();
  }

  static ByteBuffer index(int i) {
    return Interop.prepareBuffer(4).putInt(i);
  }

  static String sensorJson(String since, String names) {
    // The lengths come from String.length and the bytes from getBytes, so the two agree only for
    // ASCII arguments.
    ByteBuffer a = Interop.prepareBuffer(8 + since.length() + names.length());
    a.putInt(since.length()).put(since.getBytes()).putInt(names.length()).put(names.getBytes());
    return readString(call(162, a));
  }

  @Test
  public void settingsAreReadByIndex() throws Exception {
    AppSettings.setBool(FeatureFlag.Flip, true);
    AppSettings.setInt(ConfigKey.Port, 8123);
    AppSettings.setString(TextPreference.Login, "admin");
    AppSettings.setSize(ContentType.Video, 640, 480);
    AppSettings.setInt(ConfigKey.VideoFormat, VideoFormat.Cisco_h264.id);
    assertEquals(1, call(166, index(63)).getInt()); // Flip
    assertEquals(8123, call(170, index(86)).getInt()); // Port
    ByteBuffer login = call(168, index(140));
    assertEquals(6, login.getInt()); // "admin" and its NUL
    // A second call is made because the first reply's length has already been consumed, and
    // substring drops the trailing NUL.
    assertEquals("admin", readString(call(168, index(140))).substring(0, 5));
    ByteBuffer size = call(167, index(147));
    assertEquals(640, size.getInt());
    assertEquals(480, size.getInt());
    // 164 replies with the video format id stored above.
    assertEquals(VideoFormat.Cisco_h264.id, call(164, index(0)).getInt());
    // 165 replies with a millisecond timestamp, which is accepted if it is within a minute of now.
    assertTrue(Math.abs(System.currentTimeMillis() - call(165, index(0)).getLong()) < 60000);

    ByteBuffer image = call(171, index(0));
    byte[] body = new byte[image.getInt()];
    image.get(body);
    byte[] expected = new byte[body.length];
    App.getInstance().getResources().openRawResource(R.raw.vlc_hint).read(expected);
    assertTrue(body.length > 0);
    assertArrayEquals(expected, body);
  }

  @Test
  public void sensorReportsFromNativeComeBackAsJson() {
    AppSettings.setBool(FeatureFlag.MotionDetect, true);
    SensorHub.refresh();
    // 173 reports a motion value of 42, which becomes the newest sample of the motion sensor.
    call(173, index(42)); // motion
    String json = sensorJson("", "motion");
    // Each sample is a pair of time and value. Only the value is fixed, so the checks look at the
    // start and end of the JSON.
    assertTrue(json, json.startsWith("{\"motion\":{\"unit\":\"\",\"data\":[["));
    assertTrue(json, json.endsWith(",[42.0]]]}}"));
    // Unlike an empty since with no names, which lists every sensor below, a since of "yesterday"
    // lists none.
    assertEquals("{}", sensorJson("yesterday", ""));
    // A since one second in the future keeps the named sensor but leaves out all of its samples.
    assertEquals("{\"motion\":{\"unit\":\"\",\"data\":[]}}",
        sensorJson(Long.toString(System.currentTimeMillis() + 1000), "motion"));
    assertTrue(sensorJson("", "").contains("\"battery_level\""));
    // sound is off, so a sound report has no sensor to go to
    call(169, index(7));
    assertTrue(!sensorJson("", "").contains("\"sound\""));
  }

  @Test
  public void motionAlertSetsEventSensorsAndExpires() throws Exception {
    AppSettings.setBool(FeatureFlag.MotionDetect, true);
    // A zero-second timeout lets expireAlert end motion_active as soon as any time has passed.
    AppSettings.setInt(ConfigKey.MotionTaskerTimeoutSeconds, 0);
    AlertController.stopAll();
    SensorHub.refresh();
    // Activating the alert sets both motion_event and motion_active to 1.
    AlertController.setAlertActive(AlertController.motionAlert, true);
    assertTrue(sensorJson("", "motion_event").endsWith(",[1.0]]]}}"));
    assertTrue(sensorJson("", "motion_active").endsWith(",[1.0]]]}}"));

    AlertController.setAlertActive(AlertController.motionAlert, false);
    // Once the alert is inactive, an expiry pass resets motion_event to 0.
    AlertController.expireAlert(AlertController.motionAlert);
    assertTrue(sensorJson("", "motion_event").endsWith(",[0.0]]]}}"));
    // The short sleep makes sure time has moved past the zero timeout before motion_active is
    // expired and checked.
    Thread.sleep(5);
    AlertController.expireAlert(AlertController.motionAlert);
    assertTrue(sensorJson("", "motion_active").endsWith(",[0.0]]]}}"));
  }
}
