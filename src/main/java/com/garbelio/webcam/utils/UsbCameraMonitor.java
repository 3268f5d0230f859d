package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.usb.UsbDeviceProxy;
import com.garbelio.webcam.MainController;
import com.serenegiant.usb.a;
import com.serenegiant.usb.b;
import com.serenegiant.usb.i;
import com.serenegiant.usb.j;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Listener of the USB monitor that CameraFactory starts: each attached video device is opened once
 * the user allows it, its connection waits in the monitor's map for openUsbCamera, and a detach
 * ends the USB cameras opened on it.
 */
final class UsbCameraMonitor implements i {
	static final a videoFilter = new a();
	static b monitor;
	/** USB cameras opened through open(), with their connection. */
	static final Map<UvcCameraDevice, j> opened = new WeakHashMap<UvcCameraDevice, j>();

	/** Starts the monitor once, on the calling thread's looper (the UI thread). */
	static synchronized b start(Context context) {
		if (monitor == null) {
			monitor = new b(context.getApplicationContext(), new UsbCameraMonitor());
			monitor.a();
		}
		return monitor;
	}

	/** The attached video devices, as UsbDeviceProxy. */
	static synchronized List devices(Context context) {
		return start(context).a(videoFilter);
	}

	/** Opens the USB camera on the connected device called name. */
	static synchronized UvcCameraDevice open(String name, CameraSettings previous) throws IOException {
		if (monitor != null) {
			for (Object entry : monitor.b.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				if (name.equals(((UsbDeviceProxy) e.getKey()).getDeviceName())) {
					// UvcCameraSettings only carries over the state of another USB camera
					UvcCameraDevice device = new UvcCameraDevice((j) e.getValue(),
							previous instanceof UvcCameraSettings ? previous : null);
					opened.put(device, (j) e.getValue());
					return device;
				}
			}
		}
		throw new IOException("USB camera not connected: " + name);
	}

	/** A device was attached: each video device is asked for, permitted ones open at once. */
	@Override
	public void a() {
		for (Object device : monitor.a(videoFilter)) {
			monitor.a((UsbDeviceProxy) device);
		}
	}

	/** A device was opened: its connection is in monitor.b, and a dropped camera previews again. */
	@Override
	public void a(j connection) {
		MainController.deviceBack();
	}

	/**
	 * A device was detached and its connection closed: the cameras opened on it are released, and
	 * the controller drops the one it holds.
	 */
	@Override
	public void b() {
		List<UvcCameraDevice> ended = new ArrayList<UvcCameraDevice>();
		synchronized (UsbCameraMonitor.class) {
			for (Iterator<Map.Entry<UvcCameraDevice, j>> it = opened.entrySet().iterator(); it.hasNext();) {
				Map.Entry<UvcCameraDevice, j> e = it.next();
				if (e.getValue().a() == -1) {
					ended.add(e.getKey());
					it.remove();
				}
			}
		}
		for (UvcCameraDevice device : ended) {
			device.release();
			MainController.released(device);
		}
	}
}
