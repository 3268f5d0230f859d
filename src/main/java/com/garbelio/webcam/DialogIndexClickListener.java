/*
 * Handles dialog clicks by running the owner's action for the index fixed at construction,
 * whichever button was pressed.
 */
package com.garbelio.webcam;

import android.content.DialogInterface;

final class DialogIndexClickListener implements DialogInterface.OnClickListener
{
    final int index;

    final Rolling owner;

    DialogIndexClickListener(final Rolling r, final int i)
    {
        this.owner = r;
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.owner.handleAction(this.index);
    }
}
