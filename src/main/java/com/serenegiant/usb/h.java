package com.serenegiant.usb;

import com.garbelio.usb.UsbDeviceProxy;

final class h
    implements Runnable
{

    final UsbDeviceProxy a;
    final com.serenegiant.usb.b b;

    h(com.serenegiant.usb.b usbmonitor, UsbDeviceProxy usbdeviceproxy)
    {
        super();
        b = usbmonitor;
        a = usbdeviceproxy;
    }

    /**
     * Runs after the detached device's j was closed and removed from the map.
     */
    public final void run()
    {
        b.d.b();
    }
}
