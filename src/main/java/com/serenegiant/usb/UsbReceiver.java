/*
 * Receives USB broadcasts for one USBMonitor and turns each one into a change of monitor state or
 * a posted runnable. Permission replies lead to processConnect() or processCancel(). An attach
 * posts AttachRunnable. A detach closes and forgets the device's UsbControlBlock, forces the next
 * poll to report again, and posts DetachRunnable.
 */
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garbelio.usb.UsbDeviceProxy;

final class UsbReceiver extends BroadcastReceiver
{

    /**
     * The monitor whose fields and lock every broadcast uses.
     */
    final USBMonitor monitor;

    UsbReceiver(USBMonitor usbmonitor)
    {
        super();
        monitor = usbmonitor;
    }

    public final void onReceive(Context context, Intent intent) {
        // getAction() may return null. Each comparison calls equals on the constant, so a null
        // action matches no branch and is ignored.
        final String action = intent.getAction();
        // This is a permission reply for this monitor's own action. It is handled under the
        // monitor lock, like requestPermission(device).
        if (monitor.permissionAction.equals(action)) {
            synchronized (monitor) {
                final UsbDeviceProxy device = device(intent);
                // A missing permission extra counts as a refusal.
                if (intent.getBooleanExtra("permission", false)) {
                    // A grant that carries no device extra is dropped.
                    if (device != null) {
                        monitor.processConnect(device);
                    }
                } else {
                    // A refused permission goes to processCancel().
                    monitor.processCancel();
                }
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
            final UsbDeviceProxy device = device(intent);
            // An attach only notifies the listener. The device is opened later through
            // requestPermission(device).
            if (monitor.listener != null) {
                // device may be null here and is passed on as it is.
                monitor.handler.post(new AttachRunnable(monitor, device));
            }
        } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
            final UsbDeviceProxy device = device(intent);
            // Close the connection to the removed device
            if (device != null) {
                // The entry is removed before closing, so a later open of the same device builds a
                // fresh UsbControlBlock.
                final UsbControlBlock ctrlBlock = (UsbControlBlock) monitor.ctrlBlocks.remove(device);
                if (ctrlBlock != null) {
                    ctrlBlock.close();
                }
                // The count is zeroed so the next poll reports again once any device is present.
                monitor.deviceCount = 0;
                if (monitor.listener != null) {
                    monitor.handler.post(new DetachRunnable(monitor, device));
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
