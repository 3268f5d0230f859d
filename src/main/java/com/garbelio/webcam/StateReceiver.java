/*
 * Handles each broadcast by sending empty message 0 to the owner's message handler, unless a
 * custom interface is active. On every broadcast it also registers the owner as a listener with
 * code 21 on the service core.
 */
package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StateReceiver extends BroadcastReceiver
{
    final Rolling owner;

    StateReceiver(final Rolling r)
    {
        super();
        this.owner = r;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (!this.owner.customInterface)
        {
            this.owner.messageHandler.sendEmptyMessage(0);
        }

        this.owner.serviceController.core.addListener(21, this.owner);
    }
}
