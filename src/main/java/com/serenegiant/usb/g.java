package com.serenegiant.usb;

import com.garbelio.usb.UsbDeviceProxy;

final class g
    implements Runnable
{

    final UsbDeviceProxy a;
    final com.serenegiant.usb.b b;

    g(com.serenegiant.usb.b usbmonitor, UsbDeviceProxy usbdeviceproxy)
    {
        super();
        b = usbmonitor;
        a = usbdeviceproxy;
    }

    /**
     * b.d is final and checked before posting, so it is non-null here.
     */
    public final void run()
    {
        b.d.a();
    }
}
