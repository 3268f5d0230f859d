/*
 * Reports its stored command string as a custom Tasker event on every click, whatever view was
 * clicked.
 */
package com.garbelio.webcam;

import android.view.View;

final class TaskerCommandClickListener implements View.OnClickListener
{
    final String command;

    final Rolling owner;

    TaskerCommandClickListener(final Rolling r, final String command)
    {
        this.owner = r;
        this.command = command;
    }

    @Override
    public final void onClick(View v)
    {
        TaskerReceiver.reportCustomEvent(this.command);
    }
}
