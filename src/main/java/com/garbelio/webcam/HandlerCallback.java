/*
 * Refreshes the owner's IP text on every message, whatever its content, and marks the message as
 * handled.
 */
package com.garbelio.webcam;

import android.os.Handler;
import android.os.Message;

final class HandlerCallback implements Handler.Callback
{
    final Rolling owner;

    HandlerCallback(final Rolling r)
    {
        this.owner = r;
    }

    @Override
    public final boolean handleMessage(final Message msg)
    {
        owner.updateIpText();

        return true;
    }
}
