package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbelio.webcam.action.ActionEntry;
import com.garbelio.webcam.action.ActionKind;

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

        // Broadcasts with a missing or empty action extra are ignored.
        if (!"".equals(actionTag) && null != actionTag)
        {
            final View.OnClickListener listener =
                this.owner.actionListenerFor(context,
                    ActionEntry.of(ActionKind.fromString(actionTag))
                );

            // The click is posted to uiHandler rather than run inside onReceive.
            this.owner.uiHandler.post(new ListenerRunnable(this, listener));
        }
    }
}
