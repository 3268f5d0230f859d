package com.serenegiant.usb;

final class d implements Runnable
{

    final com.serenegiant.usb.b a;

    d(com.serenegiant.usb.b usbmonitor)
    {
        super();
        a = usbmonitor;
    }

    public final void run()
    {
            final int n = a.a(a.e).size();
            // The listener hears only of a rise. A fall leaves g high, until a detach or b()
            // resets it.
            if ((n != a.g) && (n > a.g)) {
                a.g = n;
                if (a.d != null) {
                    a.d.a();
                }
            }
            // Runs again every 2 s until b() removes it.
            a.f.postDelayed(this, 2000);
    }
}
