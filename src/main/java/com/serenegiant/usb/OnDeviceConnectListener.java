package com.serenegiant.usb;

/**
 * Every callback reaches the listener through USBMonitor's handler, never straight from the receiver.
 */
public interface OnDeviceConnectListener
{

    /**
     * 接続した時
     */
    public abstract void onConnect(final UsbControlBlock ctrlBlock);

    /**
     * デバイスが取り付けられた時
     */
    public abstract void onAttach();

    /**
     * デバイスとのコネクションが切断された時
     */
    public abstract void onDisconnect();
}
