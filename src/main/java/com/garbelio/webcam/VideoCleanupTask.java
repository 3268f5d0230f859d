/*
 * Repeatedly calls native video cleanup and then sleeps two seconds, until the task is cancelled.
 */
package com.garbelio.webcam;

import android.os.AsyncTask;

final class VideoCleanupTask extends AsyncTask
{
    final Rolling owner;

    VideoCleanupTask(final Rolling r)
    {
        this.owner = r;
    }

    private Void runCleanupLoop()
    {
        while (!isCancelled())
        {
            Interop.cleanVideos();

            try
            {
                // Cleanup runs before the first sleep; an interrupt only logs, and the loop ends
                // at the next cancel check.
                Thread.sleep(2000);
            }
            catch (final InterruptedException iex)
            {
                iex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(final Object... params)
    {
        return runCleanupLoop();
    }
}
