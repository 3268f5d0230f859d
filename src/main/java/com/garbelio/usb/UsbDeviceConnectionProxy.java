/*
 * Wraps an android.hardware.usb.UsbDeviceConnection held as a plain Object and calls its methods
 * by reflection, with no compile-time reference to that type. The static block resolves the class
 * once and looks up each method into a shared static field, and a failed lookup is logged and
 * leaves its field null. Instances hold only the target object, and each wrapper passes it to the
 * matching Method. Several signatures use UsbInterfaceProxy.interfaceClass, so that class is
 * initialized before these lookups finish.
 */
package com.garbelio.usb;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class UsbDeviceConnectionProxy
{
    /**
     * Resolved once per class load and shared by every instance; each lookup below calls getMethod
     * on it.
     */
    public static Class connectionClass;
    static Method getFileDescriptorMethod;
    static Method getRawDescriptorsMethod;
    static Method claimInterfaceMethod;
    static Method releaseInterfaceMethod;
    static Method setInterfaceMethod;
	static Method getSerialMethod;
    static Method controlTransferMethod;
    /**
     * Public, so it can be invoked on wrapped from outside this class; it stays null when the
     * close lookup fails.
     */
    public static Method closeMethod;
    /**
     * The platform connection object every wrapper invokes on; if it is not an instance of
     * connectionClass, invoke throws IllegalArgumentException and the wrapper returns its fallback
     * value.
     */
    public Object wrapped;
    
    static {
        try {
            UsbDeviceConnectionProxy.connectionClass = Class.forName("android.hardware.usb.UsbDeviceConnection");
        }
        catch (ClassNotFoundException ex2) {
            ex2.printStackTrace();
        }
        try {
            // Reading UsbInterfaceProxy.interfaceClass here runs that class's static lookups
            // before this block continues; Boolean.TYPE matches the primitive boolean force flag
            // of claimInterface.
            UsbDeviceConnectionProxy.claimInterfaceMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("claimInterface", UsbInterfaceProxy.interfaceClass, Boolean.TYPE);
        }
        catch (NoSuchMethodException ex3) {
            Log.i("UsbDevice", "claimInterface not supported");
        }
        try {
        	UsbDeviceConnectionProxy.closeMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("close", new Class[0]);
        }
        catch (NoSuchMethodException ex) {
            Log.i("UsbDevice", "close not supported");
        }
        try {
        	// Seven parameters matching controlTransfer(int requestType, int request, int value,
        	// int index, byte[] buffer, int length, int timeout); getMethod matches types exactly,
        	// so Integer.TYPE is used rather than Integer.class.
        	UsbDeviceConnectionProxy.controlTransferMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("controlTransfer", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE);
        }
        catch (NoSuchMethodException ex) {
            Log.i("UsbDevice", "controlTransfer not supported");
        }
        try {
        	UsbDeviceConnectionProxy.getFileDescriptorMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("getFileDescriptor", new Class[0]);
        }
        catch (NoSuchMethodException ex) {
            Log.i("UsbDevice", "getFileDescriptor not supported");
        }
        try {
        	UsbDeviceConnectionProxy.getRawDescriptorsMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("getRawDescriptors", new Class[0]);
        }
        catch (NoSuchMethodException ex) {
            Log.i("UsbDevice", "getRawDescriptors not supported");
        }
        try {
        	UsbDeviceConnectionProxy.getSerialMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("getSerial", new Class[0]);
        }
        catch (NoSuchMethodException ex4) {
            Log.i("UsbDevice", "getSerial not supported");
        }
        try {
        	UsbDeviceConnectionProxy.releaseInterfaceMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("releaseInterface", UsbInterfaceProxy.interfaceClass);
        }
        catch (NoSuchMethodException ex5) {
            Log.i("UsbDevice", "releaseInterface not supported");
        }
        try {
        	UsbDeviceConnectionProxy.setInterfaceMethod = UsbDeviceConnectionProxy.connectionClass.getMethod("setInterface", UsbInterfaceProxy.interfaceClass);
        }
        catch (NoSuchMethodException ex6) {
            Log.i("UsbDevice", "setInterface not supported");
        }
    }
    
    public UsbDeviceConnectionProxy(final Object wrapped) {
        this.wrapped = wrapped;
    }
    
    public final int getFileDescriptor() {
        try {
            // Unboxes the Integer result. An exception thrown inside the platform call is rethrown
            // as a RuntimeException with that exception as cause, and access or argument errors
            // give -1. A null getFileDescriptorMethod throws NullPointerException, which none of
            // these clauses catch.
            return (int)UsbDeviceConnectionProxy.getFileDescriptorMethod.invoke(this.wrapped, new Object[0]);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in getFileDescriptor", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return -1;
        }
        catch (IllegalArgumentException ex3) {
            return -1;
        }
    }
    
    public final boolean releaseInterface(final UsbInterfaceProxy usbInterfaceProxy) {
        try {
            // Passes the raw interface held by the proxy, not the proxy itself, because the
            // looked-up Method expects a UsbInterface; access or argument errors return false, the
            // same value as a release the platform refuses.
            return (boolean)UsbDeviceConnectionProxy.releaseInterfaceMethod.invoke(this.wrapped, usbInterfaceProxy.wrapped);
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("Exception in releaseInterface", ex.getTargetException());
        }
        catch (IllegalAccessException ex2) {
            return false;
        }
        catch (IllegalArgumentException ex3) {
            return false;
        }
    }
}
