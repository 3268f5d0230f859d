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
public final class b {

	private final WeakReference<Context> h;

	public final UsbManagerProxy c;
	public final i d;
    /**
     * Maps each opened device to its j. e adds entries and a detach removes them.
     */
    public final ConcurrentHashMap/*<UsbDeviceProxy, j>*/ b = new ConcurrentHashMap();

	/**
	 * The action carries this instance's hashCode, so permission replies are told apart per
	 * monitor.
	 */
	final String a = "com.serenegiant.USB_PERMISSION." + hashCode();
	private PendingIntent i = null;
    final Handler f = new Handler();

	public b(final Context context, final i listener) {
		h = new WeakReference<Context>(context);
		c = UsbManagerProxy.getInstance(context);
		d = listener;
	}

    public final List a(a filter)
    {
        List localList = new ArrayList();

        for(UsbDeviceProxy v : (Collection<UsbDeviceProxy>) c.getDevices().values())
        {
            boolean matches = true;
            if(filter != null && !filter.a(v))
                matches = false;

            if (matches) {
                localList.add(v);
            }
        }

        return localList;
    }

	public final void a() {
		synchronized (this) {
			// A non-null i marks the monitor as started, so a second call registers nothing.
			if (i == null) {
				Context context = h.get();
				// The context is held weakly. If it is gone, no receiver or PendingIntent is made,
				// but polling still starts.
				if (context != null) {
					// From Android 12 the permission reply needs a mutable, explicit PendingIntent
					i = PendingIntent.getBroadcast(context, 0, new Intent(a).setPackage(context.getPackageName()),
							Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
					final IntentFilter filter = new IntentFilter(a);
					filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
					if (Build.VERSION.SDK_INT >= 33) {
						context.registerReceiver(j, filter, Context.RECEIVER_NOT_EXPORTED);
					} else {
						context.registerReceiver(j, filter);
					}
				}
				// The count is zeroed so the first poll, after 1 s, reports any devices already
				// present.
				g = 0;
				f.postDelayed(k, 1000L);
			}
		}
	}

    public final void a(UsbDeviceProxy device)
    {
        synchronized (this)
        {
            // Before a() or after b(), no permission is requested; c() runs instead.
            if (i != null)
            {
                if (device != null) {
                    // With permission already granted, the device opens at once. Otherwise the
                    // reply arrives as the broadcast handled by c.
                    if (c.hasDevicePermission(device)) {
                        b(device);
                    }
                    else {
                        c.requestPermission(device, i);
                    }
                }
                else {
                    c();
                }
            }
            else
            {
                c();
            }
        }
    }

	public final void b() {
		synchronized (this) {
			// The receiver is unregistered only if a() registered it. Clearing i lets a() start
			// again.
			if (i != null) {
				Context context = h.get();
				if (context != null) {
					context.unregisterReceiver(j);
				}
				i = null;
			}
			// Resetting g and removing the poll makes a later a() report devices afresh.
			g = 0;
			f.removeCallbacks(k);
		}
	}

	/**
	 * 前回との差を取らずに、とりあえず接続要求する
	 */
	final void b(final UsbDeviceProxy device) {
		// f was created on the constructing thread, so e opens the device on that looper, outside
		// this lock.
		f.post(new e(this, device));
	}

    final void c()
    {
        // Nothing is posted when there is no listener.
        if (d != null)
            f.post(new f(this));
    }

	private final BroadcastReceiver j = new c(this);

    a e;
    /**
     * The device count last reported by the poll. Setting it to 0 forces a new report.
     */
    volatile int g = 0;
    private final Runnable k = new d(this);
}
