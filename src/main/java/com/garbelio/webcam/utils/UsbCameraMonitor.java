/*
 * Connects the USB monitor to camera opening. start creates and registers one USBMonitor with this
 * class as its listener. The listener asks permission for attached video devices, and each granted
 * connection stays in monitor.ctrlBlocks until open matches it by device name. open records each
 * camera it makes in opened, and onDisconnect uses that map to release cameras whose connection
 * has closed. The static methods and the map scan in onDisconnect all synchronize on the class.
 */
package com.garbelio.webcam.utils;

import android.content.Context;

import com.garbelio.usb.UsbDeviceProxy;
import com.garbelio.webcam.MainController;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.OnDeviceConnectListener;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UsbControlBlock;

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
final class UsbCameraMonitor implements OnDeviceConnectListener {
	static final DeviceFilter videoFilter = new DeviceFilter();
	static USBMonitor monitor;
	/** USB cameras opened through open(), with their connection. */
	static final Map<UvcCameraDevice, UsbControlBlock> opened = new WeakHashMap<UvcCameraDevice, UsbControlBlock>();

	/** Starts the monitor once, on the calling thread's looper (the UI thread). */
	static synchronized USBMonitor start(Context context) {
		if (monitor == null) {
			// monitor is assigned before register, so callbacks that read it find it set. The
			// application context is kept rather than the caller's context.
			monitor = new USBMonitor(context.getApplicationContext(), new UsbCameraMonitor());
			monitor.register();
		}
		return monitor;
	}

	/** The attached video devices, as UsbDeviceProxy. */
	static synchronized List devices(Context context) {
		return start(context).getDeviceList(videoFilter);
	}

	/** Opens the USB camera on the connected device called name. */
	static synchronized UvcCameraDevice open(String name, CameraSettings previous) throws IOException {
		if (monitor != null) {
			// The first connection with a matching device name wins.
			for (Object entry : monitor.ctrlBlocks.entrySet()) {
				Map.Entry e = (Map.Entry) entry;
				if (name.equals(((UsbDeviceProxy) e.getKey()).getDeviceName())) {
					// UvcCameraSettings only carries over the state of another USB camera
					UvcCameraDevice device = new UvcCameraDevice((UsbControlBlock) e.getValue(),
							previous instanceof UvcCameraSettings ? previous : null);
					opened.put(device, (UsbControlBlock) e.getValue());
					return device;
				}
			}
		}
		// Also thrown when start has never run, since monitor is then null.
		throw new IOException("USB camera not connected: " + name);
	}

	/** A device was attached: each video device is asked for, permitted ones open at once. */
	@Override
	public void onAttach() {
		// Each attach asks again for every video device, not only the new one.
		for (Object device : monitor.getDeviceList(videoFilter)) {
			monitor.requestPermission((UsbDeviceProxy) device);
		}
	}

	/** A device was opened: its connection is in monitor.ctrlBlocks, and a dropped camera previews again. */
	@Override
	public void onConnect(UsbControlBlock connection) {
		MainController.deviceBack();
	}

	/**
	 * A device was detached and its connection closed: the cameras opened on it are released, and
	 * the controller drops the one it holds.
	 */
	@Override
	public void onDisconnect() {
		List<UvcCameraDevice> ended = new ArrayList<UvcCameraDevice>();
		synchronized (UsbCameraMonitor.class) {
			for (Iterator<Map.Entry<UvcCameraDevice, UsbControlBlock>> it = opened.entrySet().iterator(); it.hasNext();) {
				Map.Entry<UvcCameraDevice, UsbControlBlock> e = it.next();
				// A descriptor of -1 marks a closed connection; cameras on other connections stay
				// in the map.
				if (e.getValue().getFileDescriptor() == -1) {
					ended.add(e.getKey());
					it.remove();
				}
			}
		}
		// Release and the controller call run after the lock is dropped, so they do not block open
		// or start.
		for (UvcCameraDevice device : ended) {
			device.release();
			MainController.released(device);
		}
	}
}
