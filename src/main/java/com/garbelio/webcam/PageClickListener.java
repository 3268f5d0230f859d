/*
 * Runs the owner's action for its stored index on every click, ignoring the clicked view.
 */
package com.garbelio.webcam;

import android.view.View;

final class PageClickListener implements View.OnClickListener
{
    final int index;

    final Rolling owner;

    PageClickListener(final Rolling r, final int i)
    {
        this.owner = r;
        this.index = i;
    }

    @Override
    public final void onClick(View v)
    {
        this.owner.handleAction(index);

    }
}
