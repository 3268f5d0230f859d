/*
 * Calls onStateChanged on every binding in the owner's list, applying the values each one stored
 * during onEvent.
 */
package com.garbelio.webcam;

import java.util.ArrayList;

final class ViewUpdateRunnable implements Runnable
{
    final ViewUpdateDispatcher owner;

    ViewUpdateRunnable(final ViewUpdateDispatcher dispatcher)
    {
        this.owner = dispatcher;
    }

    @Override
    public final void run()
    {
        for (final StateListener listener : (ArrayList<StateListener>) owner.owner.bindings)
        {
            listener.onStateChanged();
        }
    }
}
