/*
 * Decides whether a USB device is a video device, either by its device class or by the class of
 * any of its interfaces.
 */
package com.serenegiant.usb;

import android.hardware.usb.UsbConstants;

import com.garbelio.usb.UsbDeviceProxy;
import com.garbelio.usb.UsbInterfaceProxy;

/**
 * Device filter of the monitor: matches USB video devices.
 */
public final class DeviceFilter
{

    /**
     * True when the device, or one of its interfaces, is of the video class (14).
     */
    public final boolean matches(UsbDeviceProxy device)
    {
        if (device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO)
            return true;
        // Each interface is wrapped only to read its class, and the first video interface found
        // ends the search.
        final int count = device.getInterfaceCount();
        for (int k = 0; k < count; k++) {
            if (new UsbInterfaceProxy(device.getInterface(k)).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO)
                return true;
        }
        return false;
    }
}
