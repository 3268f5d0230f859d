/*
 * Receives broadcasts and turns the intent's "action" extra into a one-entry settings map. It asks
 * the owner for the click listener that matches that map and runs the listener later on the
 * owner's UI handler.
 */
package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbelio.webcam.settings.SettingsMap;

final class ActionReceiver extends BroadcastReceiver
{
    final Rolling owner;

    ActionReceiver(final Rolling r)
    {
        super();
        this.owner = r;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        final String actionTag = intent.getStringExtra("action");

        // Null and empty action extras are dropped before any lookup; putting the literal first
        // keeps the empty check from throwing on null.
        if (!"".equals(actionTag) && null != actionTag)
        {
            final SettingsMap entry = new SettingsMap();
            entry.put("action", actionTag);
            final View.OnClickListener listener = this.owner.actionListenerFor(context, entry);

            // The click is posted to uiHandler rather than run inside onReceive. Unknown actions
            // have no listener and are ignored.
            if (null != listener)
            {
                this.owner.uiHandler.post(new ListenerRunnable(this, listener));
            }
        }
    }
}
