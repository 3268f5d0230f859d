/*
 * Opens or reuses the UsbControlBlock for one device and hands it to the monitor's listener.
 */
package com.serenegiant.usb;

import com.garbelio.usb.UsbDeviceProxy;

final class ConnectRunnable implements Runnable
{

    final UsbDeviceProxy device;
    final USBMonitor monitor;

    ConnectRunnable(USBMonitor usbmonitor, UsbDeviceProxy usbdeviceproxy)
    {
        super();
        monitor = usbmonitor;
        device = usbdeviceproxy;
    }

    public final void run()
    {
        // An existing UsbControlBlock is reused, so repeated opens never open a second connection.
        // The listener gets the UsbControlBlock either way.
        UsbControlBlock ctrlBlock = (UsbControlBlock) monitor.ctrlBlocks.get(device);
        if (ctrlBlock == null) {
            // The new block is stored in ctrlBlocks under the device, so later runs for the same
            // device find it.
            ctrlBlock = new UsbControlBlock(monitor.c, device);
            monitor.ctrlBlocks.put(device, ctrlBlock);
        }
        // A null listener is tolerated here, and the block stays stored.
        if (monitor.listener != null) {
            monitor.listener.onConnect(ctrlBlock);
        }
    }
}
