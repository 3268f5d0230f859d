/*
 * Holds the monitor but does nothing when run, so a refused or unstarted request reaches no
 * listener.
 */
package com.serenegiant.usb;

/**
 * Posted by USBMonitor.processCancel() when permission is refused or the monitor isn't started.
 */
final class CancelRunnable
    implements Runnable
{

    final USBMonitor monitor;

    CancelRunnable(USBMonitor usbmonitor)
    {
        super();
        monitor = usbmonitor;
    }

    public final void run()
    {
    }
}
