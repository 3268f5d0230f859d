/*
 * Asks TaskerReceiver to broadcast its query each time it runs.
 */
package com.garbelio.webcam;

final class TaskerRunnable implements Runnable
{
    @Override
    public final void run()
    {
        TaskerReceiver.broadcastQuery();
    }
}
