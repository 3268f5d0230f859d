/*
 * Wraps an android.hardware.usb.UsbInterface held as an Object and reads its descriptor codes
 * through reflected methods looked up once in the static block. interfaceClass is also read by
 * UsbDeviceConnectionProxy to build its claimInterface, releaseInterface and setInterface
 * signatures, so this class initializes before that one finishes its lookups. Each getter unboxes
 * the Integer result, rethrows exceptions from the platform call as RuntimeException with that
 * exception as cause, and returns -1 on access or argument errors.
 */
package com.garbelio.usb;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UsbInterfaceProxy
{
    /**
     * If Class.forName fails this stays null, since the catch only prints the stack trace; unlike
     * UsbDeviceProxy there is no Object.class fallback.
     */
    public static Class interfaceClass;
    /**
     * Package-private so UsbDeviceConnectionProxy.releaseInterface can pass the raw interface to
     * its reflected call.
     */
    Object wrapped;
    static Method getAlternateSettingMethod;
    static Method getEndpointCountMethod;
    static Method getIdMethod;
    static Method getInterfaceClassMethod;
    static Method getInterfaceProtocolMethod;
    static Method getInterfaceSubclassMethod;
    
    static {
        try {
            UsbInterfaceProxy.interfaceClass = Class.forName("android.hardware.usb.UsbInterface");
        }
        catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        try {
            UsbInterfaceProxy.getAlternateSettingMethod = UsbInterfaceProxy.interfaceClass.getMethod("getAlternateSetting", new Class[0]);
        }
        catch (NoSuchMethodException ex2) {
            Log.i("UsbInterface", "getAlternateSetting not supported");
        }
        try {
            UsbInterfaceProxy.getEndpointCountMethod = UsbInterfaceProxy.interfaceClass.getMethod("getEndpointCount", new Class[0]);
        }
        catch (NoSuchMethodException ex2) {
            Log.i("UsbInterface", "getEndpointCount not supported");
        }
        try {
            UsbInterfaceProxy.getIdMethod = UsbInterfaceProxy.interfaceClass.getMethod("getId", new Class[0]);
        }
        catch (NoSuchMethodException ex2) {
            Log.i("UsbInterface", "getId not supported");
        }
        try {
            UsbInterfaceProxy.getInterfaceClassMethod = UsbInterfaceProxy.interfaceClass.getMethod("getInterfaceClass", new Class[0]);
        }
        catch (NoSuchMethodException ex2) {
            Log.i("UsbInterface", "getInterfaceClass not supported");
        }
        try {
            UsbInterfaceProxy.getInterfaceProtocolMethod = UsbInterfaceProxy.interfaceClass.getMethod("getInterfaceProtocol", new Class[0]);
        }
        catch (NoSuchMethodException ex2) {
            Log.i("UsbInterface", "getInterfaceProtocol not supported");
        }
        try {
            UsbInterfaceProxy.getInterfaceSubclassMethod = UsbInterfaceProxy.interfaceClass.getMethod("getInterfaceSubclass", new Class[0]);
        }
        catch (NoSuchMethodException ex2) {
            Log.i("UsbInterface", "getInterfaceSubclass not supported");
        }
    }
    
    public UsbInterfaceProxy(final Object wrapped) {
        this.wrapped = wrapped;
    }
    
    public final int getInterfaceClass() {
        try {
            // A failed lookup leaves getInterfaceClassMethod null, and calling this then throws
            // NullPointerException, which is not among the caught exceptions.
            return (int)UsbInterfaceProxy.getInterfaceClassMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getInterfaceClass", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final int getInterfaceProtocol() {
        try {
            // Same pattern as getInterfaceClass; -1 is the fallback for access or argument errors,
            // not a protocol code read from the interface.
            return (int)UsbInterfaceProxy.getInterfaceProtocolMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getInterfaceProtocol", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final int getInterfaceSubclass() {
        try {
            // Read the same way; with getInterfaceClass and getInterfaceProtocol it gives the
            // class, subclass and protocol triple that the USB standard uses to describe an
            // interface.
            return (int)UsbInterfaceProxy.getInterfaceSubclassMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getInterfaceSubclass", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
}
