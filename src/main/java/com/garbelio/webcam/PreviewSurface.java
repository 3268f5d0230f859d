/*
 * Hands its surface holder to the web server's bridge as the recording surface, but only while the
 * server is running. This happens when the surface is created and on every change. Both callbacks
 * hold WebServer.lock, so the running check and the hand-off happen together. Destruction does
 * nothing.
 */
package com.garbelio.webcam;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

final class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback
{
    SurfaceHolder holder;

    final WebServer server;

    public PreviewSurface(final WebServer s, final Context context)
    {
        super(context);

        this.holder = this.getHolder();
        this.server = s;

        if (null != this.holder)
        {
            this.holder.addCallback(this);
            // The push-buffer type is set up front and again on each change, since the holder may
            // be replaced.
            this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, int width,
        int height)
    {
        synchronized (WebServer.lock)
        {
            if (this.server.running)
            {
                // The new holder is kept so that later calls refer to the current one.
                this.holder = holder;

                this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                this.server.bridge.setRecordSurface(this.holder);
            }
        }
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder)
    {
        synchronized (WebServer.lock)
        {
            if (this.server.running)
            {
                this.server.bridge.setRecordSurface(holder);
            }
        }
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder)
    {
    }
}
