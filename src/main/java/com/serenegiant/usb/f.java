package com.serenegiant.usb;

/**
 * Posted by b.c() when permission is refused or the monitor isn't started.
 */
final class f
    implements Runnable
{

    final com.serenegiant.usb.b a;

    f(com.serenegiant.usb.b usbmonitor)
    {
        super();
        a = usbmonitor;
    }

    public final void run()
    {
    }
}
