/*
 * Keeps open USB device connections for one listener and reports device changes to it. register()
 * creates the permission PendingIntent, registers UsbReceiver and schedules DeviceCheckRunnable,
 * and unregister() undoes those steps. requestPermission() either opens a device at once or asks
 * the system, and the system's answer comes back to UsbReceiver as a broadcast. Every outcome is
 * delivered by posting a runnable to handler, so listener work runs on the looper of the thread
 * that built the monitor. ctrlBlocks and deviceCount are shared with the receiver and the
 * runnables, and i, read under the monitor's lock, marks whether the monitor is started.
 */
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import com.garbelio.usb.UsbDeviceProxy;
import com.garbelio.usb.UsbManagerProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the USB devices: asks for permission to use them, opens them and
 * reports attach and detach events to its listener.
 */
public final class USBMonitor {

	/**
	 * Held weakly so the monitor does not keep the context alive; the receiver and PendingIntent
	 * steps are skipped once it is gone.
	 */
	private final WeakReference<Context> h;

	public final UsbManagerProxy c;
	public final OnDeviceConnectListener listener;
    /**
     * Maps each opened device to its UsbControlBlock. ConnectRunnable adds, a detach removes.
     */
    public final ConcurrentHashMap/*<UsbDeviceProxy, UsbControlBlock>*/ ctrlBlocks = new ConcurrentHashMap();

	/**
	 * The action carries this instance's hashCode, so permission replies are told apart per
	 * monitor.
	 */
	final String permissionAction = "com.serenegiant.USB_PERMISSION." + hashCode();
	/**
	 * The permission PendingIntent, which also serves as the started flag for register(),
	 * unregister() and requestPermission(), all read under the lock.
	 */
	private PendingIntent i = null;
    /**
     * new Handler() binds to the calling thread's looper, so the monitor must be built on a thread
     * that has one.
     */
    final Handler handler = new Handler();

	public USBMonitor(final Context context, final OnDeviceConnectListener listener) {
		h = new WeakReference<Context>(context);
		c = UsbManagerProxy.getInstance(context);
		this.listener = listener;
	}

    /**
     * Returns every device the manager reports that passes filter. A null filter returns them all,
     * and with no devices the list is empty. The list is a new ArrayList on each call.
     */
    public final List getDeviceList(DeviceFilter filter)
    {
        List localList = new ArrayList();

        for(UsbDeviceProxy v : (Collection<UsbDeviceProxy>) c.getDevices().values())
        {
            boolean matches = true;
            if(filter != null && !filter.matches(v))
                matches = false;

            if (matches) {
                localList.add(v);
            }
        }

        return localList;
    }

	public final void register() {
		synchronized (this) {
			// A non-null i marks the monitor as started, so a second call registers nothing.
			if (i == null) {
				Context context = h.get();
				// The context is held weakly. If it is gone, no receiver or PendingIntent is made,
				// but polling still starts.
				if (context != null) {
					// From Android 12 the permission reply needs a mutable, explicit PendingIntent
					i = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction).setPackage(context.getPackageName()),
							Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
					final IntentFilter filter = new IntentFilter(permissionAction);
					filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
					if (Build.VERSION.SDK_INT >= 33) {
						context.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
					} else {
						context.registerReceiver(usbReceiver, filter);
					}
				}
				// The count is zeroed so the first poll, after 1 s, reports any devices already
				// present.
				deviceCount = 0;
				handler.postDelayed(deviceCheckRunnable, 1000L);
			}
		}
	}

    /**
     * The result is asynchronous: processConnect() posts ConnectRunnable and processCancel() posts
     * CancelRunnable. The lock keeps this from running while register() or unregister() is
     * changing i.
     */
    public final void requestPermission(UsbDeviceProxy device)
    {
        synchronized (this)
        {
            // Before register() or after unregister(), no permission is requested; processCancel() runs.
            if (i != null)
            {
                if (device != null) {
                    // With permission already granted, the device opens at once. Otherwise the
                    // reply arrives as the broadcast handled by UsbReceiver.
                    if (c.hasDevicePermission(device)) {
                        processConnect(device);
                    }
                    else {
                        c.requestPermission(device, i);
                    }
                }
                else {
                    processCancel();
                }
            }
            else
            {
                processCancel();
            }
        }
    }

	public final void unregister() {
		synchronized (this) {
			// The receiver is unregistered only if register() registered it. Clearing i lets
			// register() start again.
			if (i != null) {
				Context context = h.get();
				if (context != null) {
					context.unregisterReceiver(usbReceiver);
				}
				i = null;
			}
			// Resetting deviceCount and removing the poll makes a later register() report afresh.
			deviceCount = 0;
			handler.removeCallbacks(deviceCheckRunnable);
		}
	}

	/**
	 * 前回との差を取らずに、とりあえず接続要求する
	 */
	final void processConnect(final UsbDeviceProxy device) {
		// handler was created on the constructing thread, so ConnectRunnable opens the device on
		// that looper, outside this lock.
		handler.post(new ConnectRunnable(this, device));
	}

    final void processCancel()
    {
        // Nothing is posted when there is no listener.
        if (listener != null)
            handler.post(new CancelRunnable(this));
    }

	/**
	 * The same instance is registered and unregistered, so unregisterReceiver finds the receiver
	 * that register() added.
	 */
	private final BroadcastReceiver usbReceiver = new UsbReceiver(this);

    DeviceFilter deviceFilter;
    /**
     * The device count last reported by the poll. Setting it to 0 forces a new report.
     */
    volatile int deviceCount = 0;
    /**
     * Posted by register() with a 1 s delay and removed by unregister().
     */
    private final Runnable deviceCheckRunnable = new DeviceCheckRunnable(this);
}
