package com.serenegiant.usb;

/**
 * Every callback reaches the listener through b's handler, never straight from the receiver.
 */
public interface i
{

    /**
     * 接続した時
     */
    public abstract void a(final j ctrlBlock);

    /**
     * デバイスが取り付けられた時
     */
    public abstract void a();

    /**
     * デバイスとのコネクションが切断された時
     */
    public abstract void b();
}
