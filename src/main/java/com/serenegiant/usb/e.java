package com.serenegiant.usb;

import com.garbelio.usb.UsbDeviceProxy;

final class e implements Runnable
{

    final UsbDeviceProxy a;
    final com.serenegiant.usb.b b;

    e(com.serenegiant.usb.b usbmonitor, UsbDeviceProxy usbdeviceproxy)
    {
        super();
        b = usbmonitor;
        a = usbdeviceproxy;
    }

    public final void run()
    {
        // An existing j is reused, so repeated opens never open a second connection. The listener
        // gets the j either way.
        j ctrlBlock = (j) b.b.get(a);
        if (ctrlBlock == null) {
            ctrlBlock = new j(b.c, a);
            b.b.put(a, ctrlBlock);
        }
        if (b.d != null) {
            b.d.a(ctrlBlock);
        }
    }
}
