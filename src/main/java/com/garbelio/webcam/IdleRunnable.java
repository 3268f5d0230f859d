/*
 * Does nothing when run; it only keeps a reference to the owner.
 */
package com.garbelio.webcam;

final class IdleRunnable implements Runnable
{
    final Rolling owner;

    IdleRunnable(final Rolling r)
    {
        this.owner = r;
    }

    @Override
    public final void run()
    {
    }
}
