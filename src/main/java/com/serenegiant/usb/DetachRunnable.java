/*
 * Tells the monitor's listener of a disconnect. The listener receives no device, so it can't tell
 * which one left.
 */
package com.serenegiant.usb;

import com.garbelio.usb.UsbDeviceProxy;

final class DetachRunnable
    implements Runnable
{

    final UsbDeviceProxy device;
    final USBMonitor monitor;

    DetachRunnable(USBMonitor usbmonitor, UsbDeviceProxy usbdeviceproxy)
    {
        super();
        monitor = usbmonitor;
        device = usbdeviceproxy;
    }

    /**
     * Runs after the detached device's UsbControlBlock was closed and removed from the map.
     */
    public final void run()
    {
        monitor.listener.onDisconnect();
    }
}
