/*
 * Forwards a device attach to the monitor's listener on whatever thread runs it. The device is
 * kept but not passed on.
 */
package com.serenegiant.usb;

import com.garbelio.usb.UsbDeviceProxy;

final class AttachRunnable
    implements Runnable
{

    final UsbDeviceProxy device;
    final USBMonitor monitor;

    AttachRunnable(USBMonitor usbmonitor, UsbDeviceProxy usbdeviceproxy)
    {
        super();
        monitor = usbmonitor;
        device = usbdeviceproxy;
    }

    /**
     * monitor.listener is final and checked before posting, so it is non-null here.
     */
    public final void run()
    {
        monitor.listener.onAttach();
    }
}
