/*
 * Logs and swallows uncaught failures from threads whose names begin with "AdWorker", and passes
 * every other failure to the handler it wraps.
 */
package com.garbelio.webcam;

import android.util.Log;

final class AdWorkerExceptionHandler implements Thread.UncaughtExceptionHandler
{
    final Thread.UncaughtExceptionHandler previous;

    final App app;

    AdWorkerExceptionHandler(final App a, final Thread.UncaughtExceptionHandler h)
    {
        this.app = a;
        this.previous = h;
    }

    @Override
    public final void uncaughtException(final Thread thread, final Throwable ex)
    {
        if (thread.getName().startsWith("AdWorker"))
        {
            Log.w("ADMOB", "AdWorker thread thrown an exception.", ex);
        }
        else if (null != this.previous)
        {
            this.previous.uncaughtException(thread, ex);
        }
        else
        {
            // With no wrapped handler to defer to, the failure is rethrown wrapped in a
            // RuntimeException on the failing thread.
            throw new RuntimeException("No default uncaught exception handler.", ex);
        }
    }
}
