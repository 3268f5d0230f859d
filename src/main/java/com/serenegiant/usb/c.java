package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbelio.usb.UsbDeviceProxy;

final class c extends BroadcastReceiver
{

    final com.serenegiant.usb.b a;

    c(com.serenegiant.usb.b usbmonitor)
    {
        super();
        a = usbmonitor;
    }

    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // This is a permission reply for this monitor's own action. It is handled under the
        // monitor lock, like a(device).
        if (a.a.equals(action)) {
            synchronized (a) {
                final UsbDeviceProxy device = device(intent);
                if (intent.getBooleanExtra("permission", false)) {
                    // A grant that carries no device extra is dropped.
                    if (device != null) {
                        a.b(device);
                    }
                } else {
                    // A refused permission goes to c().
                    a.c();
                }
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
            final UsbDeviceProxy device = device(intent);
            // An attach only notifies the listener. The device is opened later through a(device).
            if (a.d != null) {
                a.f.post(new g(a, device));
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
            final UsbDeviceProxy device = device(intent);
            // Close the connection to the removed device
            if (device != null) {
                // The entry is removed before closing, so a later open of the same device builds a
                // fresh j.
                final j ctrlBlock = (j) a.b.remove(device);
                if (ctrlBlock != null) {
                    ctrlBlock.b();
                }
                // The count is zeroed so the next poll reports again once any device is present.
                a.g = 0;
                if (a.d != null) {
                    a.f.post(new h(a, device));
                }
            }
        }
    }

    /**
     * The device extra wrapped, or null when there is none.
     */
    private static UsbDeviceProxy device(Intent intent) {
        final Object device = intent.getParcelableExtra("device");
        return device != null ? new UsbDeviceProxy(device) : null;
    }
}
