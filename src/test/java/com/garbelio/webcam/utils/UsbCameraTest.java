/*
 * Tests the USB camera path from device to frames under Robolectric. ShadowUsbManager supplies
 * fake devices built by reflection, CameraFactory.startCamera lets UsbCameraMonitor poll for them
 * on the main looper, and the UVCCamera stub pushes synthetic frames from its own thread. Tests
 * reach the camera either through MainController messages, idled with CameraLayerTest helpers, or
 * by opening it straight from CameraFactory. setUp resets the static context holder, settings
 * store and monitor, so the order is always setUp, then attachWebcam, then the controller or
 * factory. A detach is simulated by removing the device from the shadow and broadcasting
 * ACTION_USB_DEVICE_DETACHED with it.
 */
package com.garbelio.webcam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.CameraParameterKey;
import com.garbelio.webcam.FrameSink;
import com.garbelio.webcam.MainController;
import com.garbelio.webcam.Rolling;
import com.garbelio.webcam.SettingPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UsbCameraTest {
  /**
   * The device name doubles as the camera id sent with message 22, passed to CameraFactory.open
   * and looked up in the camera list.
   */
  static final String WEBCAM = "/dev/bus/usb/001/002";
  Application app;
  ShadowUsbManager usb;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    AppContextHolder.context = AppContextHolder.appContext = app;
    AppSettings.store = null;
    // The monitor is a static, so nulling it means each test starts without the previous test's
    // monitor and its ctrlBlocks.
    UsbCameraMonitor.monitor = null;
    usb = shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE));
  }

  /** A device of class 239 whose one interface has the given class (14 = video). */
  static UsbDevice device(String name, int vendorId, int interfaceClass) {
    // This is one configuration with a single interface, and that interface's class is what the
    // tests vary.
    UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
    config.setInterfaces(new UsbInterface[] {new UsbInterface(0, 0, null, interfaceClass, 1, 0)});
    // UsbDevice's constructor is hidden from apps, so it is called by reflection. The ints after
    // the name are vendor id, product id, device class, subclass and protocol.
    return ReflectionHelpers.callConstructor(UsbDevice.class, from(String.class, name),
        from(int.class, vendorId), from(int.class, 0x0825), from(int.class, 239), from(int.class, 2),
        from(int.class, 1), from(String.class, "maker"), from(String.class, "camera"),
        from(String.class, "1.0"), from(UsbConfiguration[].class, new UsbConfiguration[] {config}),
        from(android.hardware.usb.IUsbSerialReader.class, new android.hardware.usb.IUsbSerialReader.Default()), from(boolean.class, false),
        from(boolean.class, false), from(boolean.class, false), from(boolean.class, false),
        from(boolean.class, false));
  }

  /** Attaches a permitted webcam and lets the monitor's first poll open it. */
  UsbDevice attachWebcam() {
    UsbDevice webcam = device(WEBCAM, 0x046d, 14);
    // The true flag grants the app permission for this device in the shadow manager.
    usb.addOrUpdateUsbDevice(webcam, true);
    CameraFactory.startCamera(app);
    // Advancing the main looper clock by a second gives the monitor's poll its turn to open the
    // attached device.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return webcam;
  }

  @Test
  public void attachedVideoDeviceIsListedWithItsVendorName() {
    // A device whose only interface has class 8 (mass storage) is attached too, so the list must
    // show that only video interfaces count.
    usb.addOrUpdateUsbDevice(device("/dev/bus/usb/001/003", 0x0781, 8), true);
    attachWebcam();
    BindingTable list = CameraFactory.buildCameraList(app);
    int row = list.indexOf(WEBCAM, CameraFactory.nameColumn);
    // The label is the vendor name for vendor id 0x046d, not the device's product string.
    assertEquals("Logitech, Inc.", list.get(row, CameraFactory.labelColumn));
    // the storage device is not a camera
    assertEquals(-1, list.indexOf("/dev/bus/usb/001/003", CameraFactory.nameColumn));
  }

  @Test
  public void chosenUsbCameraGivesSettingsAndPreviewFrames() throws Exception {
    attachWebcam();
    MainController controller = new MainController(app);
    CountDownLatch frames = new CountDownLatch(3);
    // The sink counts down once per frame, so three frames must reach it within five seconds.
    controller.sendMessage(25, (FrameSink) s -> frames.countDown());
    // After idling, the controller's private camera field must hold a UvcCameraDevice opened for
    // WEBCAM.
    controller.sendMessage(22, WEBCAM);
    CameraLayerTest.idle(controller);
    CameraHandle camera = (CameraHandle) CameraLayerTest.field(controller, "camera");
    assertTrue(camera instanceof UvcCameraDevice);
    assertTrue(frames.await(5, TimeUnit.SECONDS));

    CameraSettings settings = camera.getFrameInfo();
    // The stub describes 640x480 twice (MJPG and YUY2), but each size is listed once, in the
    // stub's order.
    assertEquals("[640x480, 320x240]", settings.getResolutions().toString());
    // The shortest interval is 333333 × 100 ns, about 1/30 s, which gives 30 fps, reported scaled
    // by 1000 as 30000.
    assertEquals(30000, settings.getMaxFps());
    BindingTable zoom = settings.getSettingOptions(app, CameraParameterKey.Zoom);
    // The stub's zoom runs from 0 to 500, and 51 options fits steps of 10: 0, 10, …, 500.
    assertEquals(51, zoom.size());
    // A value inside the range is accepted and read back as the same text.
    assertTrue(settings.setValue(CameraParameterKey.Zoom, "50"));
    assertEquals("50", settings.getValueText(app, CameraParameterKey.Zoom));
    controller.sendMessage(4, null);
    CameraLayerTest.idle(controller);
  }

  @Test
  public void videoSizeIsListedAndAListedOneRestartsTheCamera() throws Exception {
    // The size is saved before the camera opens, so the VideoSize text below must start at
    // 640x480.
    AppSettings.setSize(ContentType.Video, 640, 480);
    attachWebcam();
    MainController controller = new MainController(app);
    // Message 16 is given a Rolling activity that is built but never created.
    controller.sendMessage(16, Robolectric.buildActivity(Rolling.class).get());
    controller.sendMessage(22, WEBCAM);
    CameraLayerTest.idle(controller);
    UvcCameraDevice first = (UvcCameraDevice) CameraLayerTest.field(controller, "camera");
    CameraSettings settings = first.getFrameInfo();
    assertEquals("640x480", settings.getValueText(app, CameraParameterKey.VideoSize));
    assertEquals(2, settings.getSettingOptions(app, CameraParameterKey.VideoSize).size());
    // 800x600 is not one of the two listed sizes, so setValue refuses it and the value stays
    // 640x480.
    assertFalse(settings.setValue(CameraParameterKey.VideoSize, "800x600"));
    assertEquals("640x480", settings.getValueText(app, CameraParameterKey.VideoSize));

    // A listed size sent with message 19 makes the controller replace its camera: a new
    // UvcCameraDevice opened at 320x240.
    controller.sendMessage(19, new SettingPair(CameraParameterKey.VideoSize, "320x240"));
    CameraLayerTest.idle(controller);
    UvcCameraDevice second = (UvcCameraDevice) CameraLayerTest.field(controller, "camera");
    assertNotSame(first, second);
    assertEquals("320x240", second.getFrameInfo().getValueText(app, CameraParameterKey.VideoSize));
    // The stub UVCCamera's private width shows that the new size reached its setPreviewSize.
    assertEquals(320, (int) (Integer) ReflectionHelpers.getField(second.camera, "width"));
    controller.sendMessage(4, null);
    CameraLayerTest.idle(controller);
  }

  @Test
  public void controllerDropsAnUnpluggedCameraAndPreviewsAgainWhenItIsBack() throws Exception {
    UsbDevice webcam = attachWebcam();
    MainController controller = new MainController(app);
    AtomicInteger frames = new AtomicInteger();
    controller.sendMessage(25, (FrameSink) s -> frames.incrementAndGet());
    controller.sendMessage(22, WEBCAM);
    CameraLayerTest.idle(controller);

    // A detach takes two steps here: the shadow forgets the device, then the broadcast carrying it
    // is sent.
    usb.removeUsbDevice(webcam);
    app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
        .putExtra(UsbManager.EXTRA_DEVICE, webcam));
    // The main looper delivers the broadcast first, and only then is the controller idled to react
    // to it.
    shadowOf(Looper.getMainLooper()).idle();
    CameraLayerTest.idle(controller);
    // The device is re-added with permission, and three seconds of main-looper time let the
    // monitor find it again.
    usb.addOrUpdateUsbDevice(webcam, true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    // The count restarts so that only frames after the reattach are counted.
    frames.set(0);
    CameraLayerTest.idle(controller);
    // Frames arrive on the stub's own thread, so the test polls for up to 5 s (100 × 50 ms).
    for (int i = 0; i < 100 && frames.get() == 0; i++) Thread.sleep(50);
    assertTrue(frames.get() > 0);
    controller.sendMessage(4, null);
    CameraLayerTest.idle(controller);
  }

  @Test
  public void detachEndsTheCamera() throws Exception {
    UsbDevice webcam = attachWebcam();
    // This opens the camera straight from the factory, with no controller involved.
    CameraHandle camera = new CameraFactory(app).open(WEBCAM);
    AtomicInteger frames = new AtomicInteger();
    // Each buffer is 640*480*3/2 = 460800 bytes, the YUV420SP size of a 640x480 frame. The
    // callback hands each buffer back, so the three keep circulating.
    for (int i = 0; i < 3; i++) camera.addCallbackBuffer(new byte[640 * 480 * 3 / 2]);
    camera.setPreviewCallback((data, c) -> {
      frames.incrementAndGet();
      camera.addCallbackBuffer(data);
    });
    camera.startPreview();
    for (int i = 0; i < 100 && frames.get() == 0; i++) Thread.sleep(50);
    assertTrue(frames.get() > 0);

    usb.removeUsbDevice(webcam);
    app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
        .putExtra(UsbManager.EXTRA_DEVICE, webcam));
    shadowOf(Looper.getMainLooper()).idle();
    // Once the broadcast is handled, no further frame may arrive: the count must not move during
    // 200 ms.
    int seen = frames.get();
    Thread.sleep(200);
    assertEquals(seen, frames.get());
    // The monitor's control block for the device must be gone; the map is keyed by a
    // UsbDeviceProxy wrapping it.
    assertNull(UsbCameraMonitor.monitor.ctrlBlocks.get(new com.garbelio.usb.UsbDeviceProxy(webcam)));
    // Opening the detached device again must throw IOException.
    try {
      new CameraFactory(app).open(WEBCAM);
      fail();
    } catch (IOException expected) {
    }
  }

  /** A manager that gives no connection, as for a device unplugged while it opens. */
  @Implements(UsbManager.class)
  public static class NoConnectionUsbManager extends ShadowUsbManager {
    @Implementation
    protected android.hardware.usb.UsbDeviceConnection openDevice(UsbDevice device) {
      // A null connection is what UsbManager.openDevice returns when the device cannot be opened.
      return null;
    }
  }

  @Test
  @Config(shadows = NoConnectionUsbManager.class)
  public void deviceThatFailsToOpenIsDetachedCleanly() {
    UsbDevice webcam = attachWebcam();
    // Even without a connection, the monitor keeps a control block for the device, with file
    // descriptor -1.
    assertEquals(-1, ((com.serenegiant.usb.UsbControlBlock) UsbCameraMonitor.monitor.ctrlBlocks.values().iterator().next()).getFileDescriptor());
    app.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
        .putExtra(UsbManager.EXTRA_DEVICE, webcam));
    shadowOf(Looper.getMainLooper()).idle();
    // Detaching must remove even a block that never got a connection.
    assertTrue(UsbCameraMonitor.monitor.ctrlBlocks.isEmpty());
  }
}
