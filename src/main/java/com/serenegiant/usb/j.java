package com.serenegiant.usb;

import android.util.Log;
import android.util.SparseArray;

import com.garbelio.usb.UsbDeviceConnectionProxy;
import com.garbelio.usb.UsbDeviceProxy;
import com.garbelio.usb.UsbInterfaceProxy;
import com.garbelio.usb.UsbManagerProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

/**
 * Open connection to a single USB device.
 */
public final class j
{

    /**
     * Opens the device at construction. The device itself is held only weakly.
     */
    public j(UsbManagerProxy usbmanagerproxy, UsbDeviceProxy device)
    {
        d = new SparseArray();
        c = usbmanagerproxy;
        a = new WeakReference(device);
        b = new UsbDeviceConnectionProxy(c.openDevice(device.wrapped));
        String name = device.getDeviceName();
        boolean isOpen = b.wrapped != null;
        if(!isOpen)
        {
            Log.e("USBMonitor", (new StringBuilder("could not connect to device ")).append(name).toString());
            // No connection: a() then answers -1 and b() has nothing to close.
            b = null;
        }
    }

    /**
     * Returns the connection's file descriptor, or -1 when the open failed or b() has closed it.
     */
    public final int a()
    {
        synchronized(this)
        {
            if(b != null)
            {
                return b.getFileDescriptor();
            }
        }
        return -1;
    }

    /**
     * Releases every interface in d before closing. Then b is set to null, so a repeat call and
     * a() see it closed.
     */
    public final void b()
    {
        synchronized(this)
        {
            if(b != null)
            {
                int size = d.size();
                for(int i=0; i<size; i++)
                {
                    int nID = d.keyAt(i);
                    UsbInterfaceProxy usbinterfaceproxy = (UsbInterfaceProxy)d.get(nID);
                    b.releaseInterface(usbinterfaceproxy);
                }

                UsbDeviceConnectionProxy usbdeviceconnectionproxy = b;
                // Close the underlying connection through reflection
                try {
                    // Close is invoked by reflection on the wrapped connection. If close itself
                    // throws, a RuntimeException is raised and b stays set.
                    UsbDeviceConnectionProxy.closeMethod.invoke(usbdeviceconnectionproxy.wrapped);
                }
                catch(IllegalAccessException illegalaccessexception) { }
                catch(IllegalArgumentException illegalargumentexception) { }
                catch(InvocationTargetException invocationtargetexception) {
                    throw new RuntimeException("Exception in close", invocationtargetexception.getTargetException());
                }

                b = null;
            }
        }
    }

    protected UsbDeviceConnectionProxy b;
    final WeakReference a;
    UsbManagerProxy c;
    /**
     * Maps interface id to its interface. b() releases each one before closing.
     */
    private final SparseArray d;

}
