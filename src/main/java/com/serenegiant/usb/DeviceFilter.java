package com.serenegiant.usb;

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
        if (device.getDeviceClass() == 14)
            return true;
        final int count = device.getInterfaceCount();
        for (int k = 0; k < count; k++) {
            if (new UsbInterfaceProxy(device.getInterface(k)).getInterfaceClass() == 14)
                return true;
        }
        return false;
    }
}
