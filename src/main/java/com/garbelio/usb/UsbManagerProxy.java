/*
 * Wraps the android.hardware.usb.UsbManager system service as an Object and exposes device
 * listing, permission checks and device opening through reflected methods. The constructor is
 * private, so getInstance is the only way to build one, and it returns null unless the
 * getDeviceList lookup succeeded and the context yields a USB service. Parameter types for
 * hasPermission, requestPermission and openDevice come from UsbDeviceProxy.deviceClass, so that
 * class initializes first. getDevices wraps each listed device in a UsbDeviceProxy;
 * hasDevicePermission takes that proxy, while requestPermission and openDevice take the raw device
 * object.
 */
package com.garbelio.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public final class UsbManagerProxy
{
    static Class managerClass;
    static Method getDeviceListMethod;
    static Method hasPermissionMethod;
    static Method requestPermissionMethod;
    static Method openDeviceMethod;
    Object wrapped;
    
    static {
        try {
            UsbManagerProxy.managerClass = Class.forName("android.hardware.usb.UsbManager");
        }
        catch (ClassNotFoundException ex2) {
            // With Object.class the lookups below do not dereference null; each then fails with
            // NoSuchMethodException and is only logged.
            UsbManagerProxy.managerClass = Object.class;
            ex2.printStackTrace();
        }
        try {
            UsbManagerProxy.getDeviceListMethod = UsbManagerProxy.managerClass.getMethod("getDeviceList", new Class[0]);
        }
        catch (NoSuchMethodException ex3) {
            Log.i("UsbManager", "getDeviceList not supported");
        }
        try {
        	UsbManagerProxy.hasPermissionMethod = UsbManagerProxy.managerClass.getMethod("hasPermission", UsbDeviceProxy.deviceClass);
        }
        catch (NoSuchMethodException ex3) {
            Log.i("UsbManager", "hasPermission not supported");
        }
        try {
        	UsbManagerProxy.requestPermissionMethod = UsbManagerProxy.managerClass.getMethod("requestPermission", UsbDeviceProxy.deviceClass, PendingIntent.class);
        }
        catch (NoSuchMethodException ex3) {
            Log.i("UsbManager", "requestPermission not supported");
        }
        try {
        	UsbManagerProxy.openDeviceMethod = UsbManagerProxy.managerClass.getMethod("openDevice", UsbDeviceProxy.deviceClass);
        }
        catch (NoSuchMethodException ex3) {
            Log.i("UsbManager", "openDevice not supported");
        }
    }
    
    private UsbManagerProxy(final Object wrapped) {
        this.wrapped = wrapped;
    }
    
    public static UsbManagerProxy getInstance(final Context context) {
        // Only getDeviceList is checked, so an instance can exist while hasPermission,
        // requestPermission or openDevice failed lookup and left their fields null.
        if (getDeviceListMethod != null) {
            // The returned service becomes wrapped and is the receiver of every reflected call on
            // this instance.
            final Object systemService = context.getSystemService(Context.USB_SERVICE);
            if (systemService != null) {
                return new UsbManagerProxy(systemService);
            }
        }
        return null;
    }
    
    private HashMap getDeviceList() {
        try {
            // The platform map is keyed by device name; access or argument errors give null
            // instead of a map.
            return (HashMap)UsbManagerProxy.getDeviceListMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getDeviceList", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {}
        catch (IllegalArgumentException ex3) {}
        return null;
    }
    
    private boolean hasPermission(final Object o) {
        try {
            return (boolean)UsbManagerProxy.hasPermissionMethod.invoke(this.wrapped, o);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in hasPermission", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return false;
        }
        catch (IllegalArgumentException ex3) {
            return false;
        }
    }
    
    public final Object openDevice(final Object o) {
    	 try {
             // Returns the platform connection object, which the platform gives as null when the
             // device cannot be opened; this is the type UsbDeviceConnectionProxy wraps.
             return UsbManagerProxy.openDeviceMethod.invoke(this.wrapped, o);
    	 } catch (IllegalAccessException ex) {}
         catch (IllegalArgumentException ex2) {}
         catch (InvocationTargetException ex3) {
        	 throw new RuntimeException("Exception in openDevice", ex3.getTargetException());
         }
        return null;
    }
    
    public final HashMap getDevices() {
        final HashMap hashMap = new HashMap();
        final HashMap deviceList = this.getDeviceList();
        // Keys are kept as given, so the result maps the same device names to proxies instead of
        // raw devices; a fresh map is built on every call.
        for (final String s : (Set<String>) deviceList.keySet()) {
            hashMap.put(s, new UsbDeviceProxy(deviceList.get(s)));
        }
        return hashMap;
    }
    
    public final void requestPermission(final Object o, final PendingIntent pendingIntent) {
        try {
        	// The outcome is delivered later through pendingIntent, so nothing is returned; access
        	// or argument errors are ignored.
        	UsbManagerProxy.requestPermissionMethod.invoke(this.wrapped, o, pendingIntent);
    	 } catch (IllegalAccessException ex) {}
         catch (IllegalArgumentException ex2) {}
         catch (InvocationTargetException ex3) {
        	 throw new RuntimeException("Exception in requestPermission", ex3.getTargetException());
         }
    }
    
    public final boolean hasDevicePermission(final UsbDeviceProxy usbDeviceProxy) {
        // Unwraps the proxy, since the reflected hasPermission expects the platform device type.
        return this.hasPermission(usbDeviceProxy.wrapped);
    }
}
