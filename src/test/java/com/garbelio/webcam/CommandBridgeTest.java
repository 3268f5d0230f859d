/*
 * Drives CommandBridge through Interop the way the native server does: arguments are encoded into
 * a byte array, a selector is dispatched, and the reply is read back out of the same array. setUp
 * fakes a back camera with torch and zoom, builds the bridge and its MainController, and leaves
 * the bridge as the only registered endpoint. Camera work runs on the controller's HandlerThread,
 * so each test idles that looper before it reads camera parameters. Reflection reaches the
 * controller's private camera and thread fields.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.HandlerThread;

import com.garbelio.webcam.control.CommandBridge;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** Camera commands from the native server (selectors 177–190) reach the camera through CommandBridge. */
@RunWith(RobolectricTestRunner.class)
public class CommandBridgeTest {
  Application app;
  CommandBridge bridge;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // The fake camera is in place before the bridge and controller exist, so anything they open
    // finds camera 0 with torch and zoom.
    fakeCamera();
    bridge = new CommandBridge(app);
    bridge.core = new MainController(app);
    // Clearing then registering means every selector sent below can only be answered by this
    // bridge.
    Interop.instance.endpoints.clear(); // endpoints left by screens of earlier tests
    Interop.registerEndpoint(bridge);
  }

  /** A back camera with torch and zoom, which Robolectric's camera lacks by default. */
  static void fakeCamera() {
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, back);
    Camera.Parameters p = Camera.open(0).getParameters();
    p.set("flash-mode-values", "off,torch");
    p.set("zoom-supported", "true");
    // A max-zoom of 2 with three ratios allows zoom indices 0 to 2; the test later expects zoom=2.
    p.set("max-zoom", "2");
    p.set("zoom-ratios", "100,150,200");
  }

  @After
  public void tearDown() {
    // Unregistering keeps this bridge from answering selectors in later tests that share
    // Interop.instance.
    Interop.unregisterEndpoint(bridge);
  }

  /** Sends a selector as the native server does: arguments in, reply out, in one byte[]. */
  static ByteBuffer send(int selector, Object... args) {
    // One 64 KiB array carries the arguments in and receives the reply, so a reply larger than
    // that cannot come back through it.
    ByteBuffer b = Interop.prepareBuffer(1 << 16);
    for (Object a : args) {
      // Integers are written as 4 bytes and longs as 8. Anything else must be a String, written as
      // a 4-byte byte count and then its UTF-8 bytes; for example "-2" becomes the count 2
      // followed by two bytes.
      if (a instanceof Integer) b.putInt((Integer) a);
      else if (a instanceof Long) b.putLong((Long) a);
      else {
        byte[] s = ((String) a).getBytes(StandardCharsets.UTF_8);
        b.putInt(s.length).put(s);
      }
    }
    // The handler writes its reply into this same array, over the arguments.
    Interop.instance.onRcvMessage(selector, b.array());
    // A fresh wrapper starts at position 0, so the caller reads the reply from its beginning in
    // the native byte order.
    return ByteBuffer.wrap(b.array()).order(Interop.nativeByteOrder);
  }

  JSONObject status() throws Exception {
    ByteBuffer r = send(179, 0);
    // The reply's leading int is read first, as the length, and the JSON text starts right after
    // it at offset 4.
    return new JSONObject(new String(r.array(), 4, r.getInt(), StandardCharsets.UTF_8));
  }

  static Object field(Object o, String name) throws Exception {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  Camera camera() throws Exception {
    // The controller's camera field holds an object whose own private camera field is the
    // android.hardware.Camera.
    return (Camera) field(field(bridge.core, "camera"), "camera");
  }

  void idle() throws Exception {
    // Runs the camera work that the selectors posted to the controller thread; before this, the
    // parameters still show the old values.
    shadowOf(((HandlerThread) field(bridge.core, "thread")).getLooper()).idle();
  }

  @Test
  public void settingZoomLedAndStatusJson() throws Exception {
    assertEquals(25, send(186).getInt());
    // 182 takes a parameter's enum ordinal and its new value as a string.
    send(182, CameraParameterKey.ExposureCompensation.ordinal(), "-2");
    send(181, 2);
    // 187 with 0, 1 turns the torch on here, and the same call below turns it off again.
    send(187, 0, 1);
    idle();
    // curvals reports the value set through 182 under the parameter's enum name.
    JSONObject curvals = status().getJSONObject("curvals");
    assertEquals("-2", curvals.getString("ExposureCompensation"));
    String flat = camera().getParameters().flatten();
    assertTrue(flat, flat.contains("zoom=2"));
    assertTrue(flat, flat.contains("flash-mode=torch"));
    send(187, 0, 1);
    idle();
    assertTrue(camera().getParameters().flatten().contains("flash-mode=off"));
  }

  @Test
  public void focusAndPhoto() throws Exception {
    // Preview has to be running before autofocus is requested.
    send(189, 0, "");
    idle();
    ShadowCamera shadow = shadowOf(camera());
    assertTrue(shadow.isPreviewing());
    // The autofocus request also runs on the controller thread, so the looper is idled again
    // before the check.
    send(180, 1);
    idle();
    assertTrue(shadow.hasRequestedAutoFocus());
  }
}
