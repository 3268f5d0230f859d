/*
 * Polls the monitor's filtered device list, reports a rise in the count to the listener, and
 * reschedules itself on the monitor's handler.
 */
package com.serenegiant.usb;

final class DeviceCheckRunnable implements Runnable
{

    final USBMonitor monitor;

    DeviceCheckRunnable(USBMonitor usbmonitor)
    {
        super();
        monitor = usbmonitor;
    }

    public final void run()
    {
            // Counts only the devices that pass deviceFilter. A count going from 1 to 2 sets
            // deviceCount to 2 and calls onAttach() once.
            final int n = monitor.getDeviceList(monitor.deviceFilter).size();
            // The listener hears only of a rise. A fall leaves deviceCount high, until a detach or
            // unregister() resets it.
            if ((n != monitor.deviceCount) && (n > monitor.deviceCount)) {
                monitor.deviceCount = n;
                if (monitor.listener != null) {
                    monitor.listener.onAttach();
                }
            }
            // Runs again every 2 s until unregister() removes it.
            monitor.handler.postDelayed(this, 2000);
    }
}
