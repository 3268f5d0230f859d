/*
 * Calls a stored click listener with a null view, so any listener run this way must not depend on
 * the view argument.
 */
package com.garbelio.webcam;

import android.view.View;

final class ListenerRunnable implements Runnable
{
    final View.OnClickListener listener;

    final ActionReceiver owner;

    ListenerRunnable(final ActionReceiver actionReceiver,
        final View.OnClickListener onClickListener)
    {
        owner = actionReceiver;
        listener = onClickListener;
    }

    @Override
    public final void run()
    {
        this.listener.onClick(null);
    }
}
