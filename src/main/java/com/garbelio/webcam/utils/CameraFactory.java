/*
 * Turns a camera name into an opened CameraHandle. openCamera runs open on a new thread and posts
 * the handle or the exception to callback through a main-looper Handler. Built-in names get a
 * CameraWrapper, all other names go to UsbCameraMonitor, and previous is passed along either way.
 * startCamera or buildCameraList must run before a USB name is opened; otherwise open finds no
 * monitor and throws IOException.
 */
package com.garbelio.webcam.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.pm.PackageManager;

import com.garbelio.resources.StringIds;
import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.usb.UsbDeviceProxy;
import com.garbelio.usb.VendorIdDatabase;

import java.io.IOException;

/**
 * Opens a camera by name on a worker thread and reports to callback: "primary" is the back camera,
 * "ffc" the front camera, any other name a USB camera.
 */
public final class CameraFactory {
	/** Camera list columns: the name openCamera takes, and its label. */
	public static final CameraDescriptor<String> nameColumn = new CameraDescriptor<String>(String.class);
	public static final CameraDescriptor<String> labelColumn = new CameraDescriptor<String>(String.class);

	/**
	 * Read on the main thread when the result is posted, so it must be non-null by then.
	 */
	public CameraCallback callback;
	final Context context;
	/** Settings of the previous camera, carried over to the next one of the same kind. */
	public CameraSettings previous;

	public CameraFactory(Context context) {
		this.context = context;
	}

	/** Opens name on a new thread; callback gets the handle or the failure on the main thread. */
	public void openCamera(final String name) {
		// Made on each call from the main looper, so results arrive on the UI thread whichever
		// thread calls openCamera.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread("CameraFactory") {
			@Override
			public void run() {
				try {
					final CameraHandle handle = open(name);
					main.post(new Runnable() {
						public void run() {
							callback.onCameraOpened(handle);
						}
					});
				} catch (final Exception e) {
					// Runtime exceptions from open land here too, so every failure reaches
					// onCameraFailed.
					main.post(new Runnable() {
						public void run() {
							callback.onCameraFailed(e);
						}
					});
				}
			}
		}.start();
	}

	/** Opens name on the calling thread. */
	public CameraHandle open(String name) throws IOException {
		// Null and empty names count as "primary", so an unset name still opens the back camera.
		if (name == null || name.length() == 0 || "primary".equals(name)) {
			return new CameraWrapper(false, previous);
		}
		if ("ffc".equals(name)) {
			return new CameraWrapper(true, previous);
		}
		return openUsbCamera(context, name, previous);
	}

	/** Call point of the USB camera support: opens the USB camera called name. */
	static CameraHandle openUsbCamera(Context context, String name, CameraSettings previous) throws IOException {
		return UsbCameraMonitor.open(name, previous);
	}

	/** The cameras that can be chosen: the built-in ones the device has, then the USB ones. */
	public static BindingTable buildCameraList(Context context) {
		BindingTable list = BindingTable.create(context, null,
				new CameraDescriptor[] { nameColumn, labelColumn });
		list.addRow(new Object[] { "primary", context.getString(StringIds.primary_camera) });
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			list.addRow(new Object[] { "ffc", context.getString(StringIds.front_camera) });
		}
		VendorIdDatabase vendors = new VendorIdDatabase(context);
		// devices starts the monitor if needed. Each device name becomes the value that open
		// matches later, and the vendor id supplies the label.
		for (Object device : UsbCameraMonitor.devices(context)) {
			UsbDeviceProxy usb = (UsbDeviceProxy) device;
			list.addRow(new Object[] { usb.getDeviceName(), vendors.lookupVendorName(usb.getVendorId()) });
		}
		return list;
	}

	/** Prepares the camera subsystem before a camera is opened or its sizes are read. */
	public static void startCamera(Context context) {
		UsbCameraMonitor.start(context);
	}
}
