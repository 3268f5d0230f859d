/*
 * Wraps an android.hardware.usb.UsbDevice held as an Object and reads its identity and interface
 * data by reflection. The static block resolves the class and falls back to Object.class if it is
 * missing; getMethod then finds none of the device methods on Object, so each lookup is logged and
 * its field stays null. A getter whose field is null throws NullPointerException when called.
 * equals and hashCode delegate to the wrapped device, which lets proxies serve as map keys. Each
 * getter invokes on wrapped, rethrows exceptions from the platform method as RuntimeException, and
 * returns -1 or null on access or argument errors.
 */
package com.garbelio.usb;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class UsbDeviceProxy {
    /**
     * Public and non-null after class init, since the fallback assigns Object.class;
     * UsbManagerProxy reads it to build its own lookup signatures.
     */
    public static Class deviceClass;
    static Method getInterfaceCountMethod;
    static Method getInterfaceMethod;
    static Method getDeviceNameMethod;
    static Method getVendorIdMethod;
    static Method getProductIdMethod;
    static Method getDeviceClassMethod;
    static Method getDeviceSubclassMethod;
    static Method getDeviceProtocolMethod;
    /**
     * The platform device object; UsbManagerProxy.hasDevicePermission passes this, not the proxy,
     * to the reflected hasPermission.
     */
    public Object wrapped;

    static {
        try {
            UsbDeviceProxy.deviceClass = Class.forName("android.hardware.usb.UsbDevice");
        } catch (ClassNotFoundException ex) {
            UsbDeviceProxy.deviceClass = Object.class;
            ex.printStackTrace();
        }
        try {
            UsbDeviceProxy.getInterfaceCountMethod = UsbDeviceProxy.deviceClass.getMethod("getInterfaceCount", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getInterfaceCount not supported");
        }
        try {
            // Integer.TYPE because getInterface takes a primitive int index, and getMethod matches
            // parameter types exactly.
            UsbDeviceProxy.getInterfaceMethod = UsbDeviceProxy.deviceClass.getMethod("getInterface", Integer.TYPE);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getInterface not supported");
        }
        try {
            UsbDeviceProxy.getDeviceNameMethod = UsbDeviceProxy.deviceClass.getMethod("getDeviceName", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getDeviceName not supported");
        }
        try {
            UsbDeviceProxy.getVendorIdMethod = UsbDeviceProxy.deviceClass.getMethod("getVendorId", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getVendorId not supported");
        }
        try {
            UsbDeviceProxy.getProductIdMethod = UsbDeviceProxy.deviceClass.getMethod("getProductId", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getProductId not supported");
        }
        try {
            UsbDeviceProxy.getDeviceClassMethod = UsbDeviceProxy.deviceClass.getMethod("getDeviceClass", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getDeviceClass not supported");
        }
        try {
            UsbDeviceProxy.getDeviceSubclassMethod = UsbDeviceProxy.deviceClass.getMethod("getDeviceSubclass", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getDeviceSubclass not supported");
        }
        try {
            UsbDeviceProxy.getDeviceProtocolMethod = UsbDeviceProxy.deviceClass.getMethod("getDeviceProtocol", new Class[0]);
        } catch (NoSuchMethodException ex2) {
            Log.i("UsbDevice", "getDeviceProtocol not supported");
        }
    }
    
    public UsbDeviceProxy(final Object wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Wrappers of the same device are equal, so a new wrapper finds the entries made under an
     * older one.
     */
    @Override
    public boolean equals(final Object o) {
        // Each side compares its wrapped object, so two proxies built from the same device are
        // equal; wrapped must be non-null here, or this throws NullPointerException.
        return o instanceof UsbDeviceProxy && this.wrapped.equals(((UsbDeviceProxy) o).wrapped);
    }

    /**
     * Hashes the same wrapped object that equals compares, keeping the two consistent as hashed
     * collections require.
     */
    @Override
    public int hashCode() {
        return this.wrapped.hashCode();
    }
    
    public final int getInterfaceCount() {
        try {
            // -1 signals an access or argument failure rather than a count; an exception thrown
            // inside getInterfaceCount is rethrown unchecked with that exception as cause.
            return (int)UsbDeviceProxy.getInterfaceCountMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getInterfaceCount", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final Object getInterface(final int n) {
        try {
            // n is autoboxed to Integer for invoke, which unboxes it back for the int parameter;
            // valid indexes run from 0 to getInterfaceCount() - 1. The result is the raw platform
            // interface, which UsbInterfaceProxy can wrap, and any exception from the platform
            // call surfaces as a RuntimeException.
            return UsbDeviceProxy.getInterfaceMethod.invoke(this.wrapped, n);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getInterface", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {}
        catch (IllegalArgumentException ex3) {}
        // Reached only after an access or argument failure, so callers must treat null as no
        // interface.
        return null;
    }
    
    public final String getDeviceName() {
        try {
            return (String)UsbDeviceProxy.getDeviceNameMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getDeviceName", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {}
        catch (IllegalArgumentException ex3) {}
        // Reached only after an access or argument failure; null here means the name could not be
        // read.
        return null;
    }
    
    public final int getVendorId() {
        try {
            // The vendor, product, class, subclass and protocol getters all share this shape: the
            // boxed Integer is unboxed, and -1 stands for an access or argument failure.
            return (int)UsbDeviceProxy.getVendorIdMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getVendorId", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final int getProductId() {
        try {
            return (int)UsbDeviceProxy.getProductIdMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getProductId", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final int getDeviceClass() {
        try {
            // The device-level class code; under the USB standard a value of 0 means the class is
            // given per interface, which UsbInterfaceProxy.getInterfaceClass reads.
            return (int)UsbDeviceProxy.getDeviceClassMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getDeviceClass", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final int getDeviceSubclass() {
        try {
            return (int)UsbDeviceProxy.getDeviceSubclassMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getDeviceSubclass", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final int getDeviceProtocol() {
        try {
            return (int)UsbDeviceProxy.getDeviceProtocolMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getDeviceProtocol", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
}
