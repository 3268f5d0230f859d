/*
 * Tests the camera layer against Robolectric's shadow camera. setUp registers a back camera at id
 * 0 and a front camera at id 1 and adds torch and zoom parameters. The tests open cameras through
 * CameraFactory and read setting tables. They push values through CameraSettings.setValue and
 * sendTo, and read back the flattened parameters. MainController works through numbered messages
 * on its own HandlerThread, so every batch of messages is followed by idle(controller) before
 * camera state is checked. Private controller fields are read by reflection.
 */
package com.garbelio.webcam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.CameraParameterKey;
import com.garbelio.webcam.FrameSink;
import com.garbelio.webcam.MainController;
import com.garbelio.webcam.ModeMessage;
import com.garbelio.webcam.SettingPair;
import com.garbelio.webcam.ValueChangeListener;
import com.garbelio.webcam.control.CommandBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraLayerTest {
  Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Both static contexts point at this test's application, along with a fresh settings store, so
    // no state carries over from an earlier test.
    AppContextHolder.context = AppContextHolder.appContext = app;
    AppSettings.store = null;
    // Id 0 faces back and id 1 faces front, the ids that "primary" and "ffc" are expected to open
    // below.
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
    // torch and zoom, which Robolectric's camera lacks by default
    Camera.Parameters p = Camera.open(0).getParameters();
    // Flash offers off and torch, and zoom has three ratios, indices 0 to 2, starting at 0. These
    // give the option counts the tests assert.
    p.set("flash-mode-values", "off,torch");
    p.set("zoom-supported", "true");
    p.set("max-zoom", "2");
    p.set("zoom-ratios", "100,150,200");
    p.set("zoom", "0");
  }

  /**
   * Only works for handles that are CameraWrapper. flatten() gives "key=value;..." text for
   * contains() checks.
   */
  static String params(CameraHandle handle) {
    return ((CameraWrapper) handle).camera.getParameters().flatten();
  }

  @Test
  public void opensPrimaryAndFrontCamerasAndListsTheirSettings() throws Exception {
    CameraFactory factory = new CameraFactory(app);
    CameraHandle primary = factory.open("primary");
    assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    BindingTable table = primary.getFrameInfo().getSettingTable(app);
    // Rows are looked up by label. The same row must carry the ExposureCompensation key and a
    // table of 13 options.
    int row = table.indexOf("ExposureCompensation", CameraSettings.labelColumn);
    assertEquals(CameraParameterKey.ExposureCompensation, table.get(row, CameraSettings.settingIdColumn));
    assertEquals(13, ((BindingTable) table.get(row, CameraSettings.subSettingsColumn)).size());
    assertTrue(table.indexOf(CameraParameterKey.VideoSize, CameraSettings.settingIdColumn) >= 0);
    row = table.indexOf("Torch", CameraSettings.labelColumn);
    // The torch row starts at "off" with exactly the two flash modes from setUp.
    assertEquals("off", table.get(row, CameraSettings.valueColumn));
    assertEquals(2, ((BindingTable) table.get(row, CameraSettings.subSettingsColumn)).size());
    // Released before the front camera is opened.
    primary.release();

    CameraHandle front = factory.open("ffc");
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    assertNotNull(front.getFrameInfo().getSettingTable(app));
    assertEquals(2, CameraFactory.buildCameraList(app).size());
  }

  @Test
  public void eachSettingKindReachesCameraParameters() throws Exception {
    CameraHandle handle = new CameraFactory(app).open("primary");
    CameraSettings s = handle.getFrameInfo();
    // setValue refuses values outside the options: exposure 7 and size 1x1 return false.
    assertTrue(s.setValue(CameraParameterKey.Torch, "on"));
    assertTrue(s.setValue(CameraParameterKey.ExposureCompensation, "3"));
    assertFalse(s.setValue(CameraParameterKey.ExposureCompensation, "7"));
    assertTrue(s.setValue(CameraParameterKey.VideoSize, "320x240"));
    assertFalse(s.setValue(CameraParameterKey.VideoSize, "1x1"));
    assertTrue(s.setValue(CameraParameterKey.Zoom, "2"));
    // The point (980, -20) becomes a 100-wide box, x 930 to 1030 and y -70 to 30. Only the right
    // edge is clipped, to 1000, giving (930,-70,1000,30) with weight 1000.
    assertTrue(s.setValue(CameraParameterKey.FocusRegion, "980,-20"));
    s.sendTo(handle);
    String flat = params(handle);
    assertTrue(flat, flat.contains("flash-mode=torch"));
    assertTrue(flat, flat.contains("exposure-compensation=3"));
    assertTrue(flat, flat.contains("preview-size=320x240"));
    assertTrue(flat, flat.contains("zoom=2"));
    assertTrue(flat, flat.contains("focus-areas=(930,-70,1000,30,1000)"));
    // the zoom value is found among its options, as the step and slider controls look it up
    assertEquals(2, s.getSettingOptions(app, CameraParameterKey.Zoom)
        .findRow(s.getValueText(app, CameraParameterKey.Zoom), CameraSettings.valueColumn));
  }

  @Test
  public void controllerDrivesPreviewPhotoFocusAndLed() throws Exception {
    MainController controller = new MainController(app);
    // The listener and the frame sink both add to seen, so its last element shows the most recent
    // notification or frame.
    List<Object> seen = new ArrayList<>();
    controller.addListener(20, (ValueChangeListener) (s, key) -> seen.add(key));
    controller.sendMessage(25, (FrameSink) seen::add);
    controller.sendMessage(7, (SurfaceHolder) null);
    idle(controller);
    Camera camera = ((CameraWrapper) field(controller, "camera")).camera;
    ShadowCamera shadow = shadowOf(camera);
    assertTrue(shadow.isPreviewing());
    // Feeding back a registered buffer should pass a CameraSettings to the sink and return one
    // more callback buffer to the camera.
    byte[] frame = shadow.getAddedCallbackBuffers().get(0);
    int buffers = shadow.getAddedCallbackBuffers().size();
    shadow.invokePreviewCallback(frame);
    assertTrue(seen.get(seen.size() - 1) instanceof CameraSettings);
    assertEquals(buffers + 1, shadow.getAddedCallbackBuffers().size());

    controller.sendMessage(3, null);
    idle(controller);
    assertTrue(shadow.hasRequestedAutoFocus());
    // Completing the requested focus notifies listeners with the Focus key.
    shadow.invokeAutoFocusCallback(true, camera);
    assertEquals(CameraParameterKey.Focus, seen.get(seen.size() - 1));

    // a photo with autofocus waits for the focus, then the picture callback takes it
    controller.sendMessage(10, new ModeMessage(1, ""));
    idle(controller);
    // The photo waits in pendingPhoto until focus completes, and the preview is running again
    // afterwards.
    assertNotNull(field(controller, "pendingPhoto"));
    shadow.invokeAutoFocusCallback(true, camera);
    assertNull(field(controller, "pendingPhoto"));
    assertTrue(shadow.isPreviewing());

    // Sending message 18 twice switches the flash to torch, then back to off.
    controller.sendMessage(18, null);
    idle(controller);
    assertTrue(camera.getParameters().flatten().contains("flash-mode=torch"));
    controller.sendMessage(18, null);
    idle(controller);
    assertTrue(camera.getParameters().flatten().contains("flash-mode=off"));

    controller.sendMessage(19, new SettingPair(CameraParameterKey.ExposureCompensation, "-2"));
    CommandBridge bridge = new CommandBridge(app);
    bridge.core = controller;
    // The status JSON reports current values under "curvals" and the option lists under "avail".
    JSONObject status = new JSONObject(bridge.fetchStatus(1));
    assertEquals("-2", status.getJSONObject("curvals").getString("ExposureCompensation"));
    assertEquals(13, status.getJSONObject("avail").getJSONArray("ExposureCompensation").length());
  }

  @Test
  public void switchedToCameraReadsItsOwnSettingsFromPrefs() throws Exception {
    Camera.Parameters front = Camera.open(1).getParameters();
    // The front camera is given its own preview sizes, and 176x144 is stored as the saved video
    // size.
    front.set("preview-size-values", "352x288,176x144");
    front.set("preview-size", "352x288");
    AppSettings.setSize(ContentType.Video, 176, 144);
    MainController controller = new MainController(app);
    controller.sendMessage(19, new SettingPair(CameraParameterKey.VideoSize, "320x240"));
    controller.sendMessage(22, "ffc");
    idle(controller);
    CommandBridge bridge = new CommandBridge(app);
    bridge.core = controller;
    JSONObject status = new JSONObject(bridge.fetchStatus(1));
    // The 320x240 set before the switch does not carry over. The front camera shows the saved
    // 176x144.
    assertEquals("176x144", status.getJSONObject("curvals").getString("VideoSize"));
  }

  @Test
  public void dumpCameraWritesTheParameters() throws Exception {
    File dump = new File(Environment.getExternalStorageDirectory(), "ipwebcam.camdump");
    // Deleting any old dump first means the loop only ends on a file written by this run.
    dump.delete();
    CheatUtils.executeCheat(app, "dumpcamera", null);
    // Polls up to 100 times, 50 ms apart (5 s in all), idling the main looper so the posted work
    // runs.
    for (int i = 0; i < 100 && !dump.exists(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    // Waits a further 100 ms, because the file can exist before writing has finished.
    Thread.sleep(100);
    String text = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("preview-size=640x480"));
    assertTrue(text, text.contains("hasExposureCompensation"));
  }

  /**
   * Reads a private MainController field by reflection. The name must match the declared field
   * exactly.
   */
  static Object field(MainController controller, String name) throws Exception {
    Field f = MainController.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(controller);
  }

  static void idle(MainController controller) throws Exception {
    // Runs every pending message on the controller's own thread looper, which the main-looper idle
    // does not reach.
    shadowOf(((HandlerThread) field(controller, "thread")).getLooper()).idle();
  }
}
