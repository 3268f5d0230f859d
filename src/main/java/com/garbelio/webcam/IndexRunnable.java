/*
 * Invokes the owner's action handler with the index given at construction each time it is run.
 */
package com.garbelio.webcam;

public final class IndexRunnable implements Runnable
{
    final int index;

    final Rolling owner;

    public IndexRunnable(final Rolling r, final int i)
    {
        this.owner = r;
        this.index = i;
    }

    @Override
    public final void run()
    {
        this.owner.handleAction(index);
    }
}
