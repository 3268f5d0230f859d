/*
 * Wraps the connection to one opened USB device and releases it in close(). The constructor opens
 * the device through the manager proxy. If the open fails, connection stays null and the block
 * acts as closed from the start. getFileDescriptor() and close() both synchronize on the block, so
 * the descriptor is never read while close() is clearing connection.
 */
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
public final class UsbControlBlock
{

    /**
     * Opens the device at construction. The device itself is held only weakly.
     */
    public UsbControlBlock(UsbManagerProxy usbmanagerproxy, UsbDeviceProxy device)
    {
        interfaces = new SparseArray();
        usbManager = usbmanagerproxy;
        weakDevice = new WeakReference(device);
        // device must be non-null, because its wrapped field is read here. The open result is
        // wrapped even when it is null, so the check below looks at the wrapped field.
        connection = new UsbDeviceConnectionProxy(usbManager.openDevice(device.wrapped));
        String name = device.getDeviceName();
        boolean isOpen = connection.wrapped != null;
        if(!isOpen)
        {
            Log.e("USBMonitor", (new StringBuilder("could not connect to device ")).append(name).toString());
            // No connection: getFileDescriptor() then answers -1 and close() has nothing to close.
            connection = null;
        }
    }

    /**
     * Returns the connection's file descriptor, or -1 when the open failed or close() has closed it.
     */
    public final int getFileDescriptor()
    {
        synchronized(this)
        {
            if(connection != null)
            {
                return connection.getFileDescriptor();
            }
        }
        return -1;
    }

    /**
     * Releases every interface in interfaces before closing. Then connection is set to null, so a
     * repeat call and getFileDescriptor() see it closed.
     */
    public final void close()
    {
        synchronized(this)
        {
            if(connection != null)
            {
                int size = interfaces.size();
                for(int i=0; i<size; i++)
                {
                    // Each entry is read by position through keyAt and then fetched by that key,
                    // so sparse ids such as 0 and 5 are both released.
                    int nID = interfaces.keyAt(i);
                    UsbInterfaceProxy usbinterfaceproxy = (UsbInterfaceProxy)interfaces.get(nID);
                    connection.releaseInterface(usbinterfaceproxy);
                }

                UsbDeviceConnectionProxy usbdeviceconnectionproxy = connection;
                // Close the underlying connection through reflection
                try {
                    // Close is invoked by reflection on the wrapped connection. If close itself
                    // throws, a RuntimeException is raised and connection stays set.
                    UsbDeviceConnectionProxy.closeMethod.invoke(usbdeviceconnectionproxy.wrapped);
                }
                catch(IllegalAccessException illegalaccessexception) { }
                catch(IllegalArgumentException illegalargumentexception) { }
                catch(InvocationTargetException invocationtargetexception) {
                    throw new RuntimeException("Exception in close", invocationtargetexception.getTargetException());
                }

                // This line is also reached when the reflective call fails with an access or
                // argument error, because those exceptions are swallowed. The block then counts as
                // closed either way.
                connection = null;
            }
        }
    }

    protected UsbDeviceConnectionProxy connection;
    /**
     * Held weakly so the block does not keep the device object reachable.
     */
    final WeakReference weakDevice;
    UsbManagerProxy usbManager;
    /**
     * Maps interface id to its interface. close() releases each one before closing.
     */
    private final SparseArray interfaces;

}
