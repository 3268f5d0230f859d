/*
 * Fans native server events out to every script the provider currently supplies. Each entry point
 * reloads the script list first; when the provider returns null, the event is dropped and the
 * request-style methods return a packed zero. A response stops at the first script that handles
 * it. Authentication waits on each script's latch in turn, then reads the shared request's access
 * flag. The remaining events are plain broadcasts. Request and response objects are closed after
 * the loop ends.
 */
package com.garbelio.webcam;

import android.content.Context;

import com.garbelio.webcam.dispatch.StringHandler;
import com.garbelio.webcam.script.AuthRequest;
import com.garbelio.webcam.script.ServerRequest;
import com.garbelio.webcam.script.ServerResponse;
import com.garbelio.webcam.utils.AlertController;

import java.nio.ByteBuffer;
import java.util.List;

public final class ScriptRequestHandler extends StringHandler
{
    private final Context context;

    private final ListProvider provider;

    /**
     * Set by loadScripts immediately before each use; every entry is cast to ScriptListener.
     */
    List scripts;

    public ScriptRequestHandler(final Context c, final ListProvider p)
    {
        this.context = c;
        this.provider = p;
    }

    /**
     * Refreshes the scripts from the provider on every call, so a changed list takes effect on the
     * next event. Returns false only when the provider gives null; an empty list returns true and
     * the loops then do nothing.
     */
    private boolean loadScripts()
    {
        this.scripts = this.provider.getItems();

        if (null == this.scripts)
        {
            return false;
        }

        return true;
    }

    @Override
    public final ByteBuffer handleScriptUrl(final long connectionId)
    {
        if (!loadScripts())
        {
            return packCode(0);
        }

        final ServerResponse ack = new ServerResponse(connectionId);
        boolean success = false;

        // With an empty list, or when no script returns true, the answer is packed as 0.
        for (final Object object : scripts)
        {
            // Stop at the first script that handles the response
            if (((ScriptListener) object).onServerResponse(ack))
            {
                success = true;
                break;
            }
        }

        ack.close();

        return packCode(success? 1 : 0);
    }

    @Override
    public final ByteBuffer basicAuth(final long connectionId, final String user,
        final String password)
    {
        if (!loadScripts())
        {
            return packKind(0);
        }

        final AuthRequest request = new AuthRequest(connectionId, user, password);

        // Each script's latch is awaited before the next script is asked, so scripts are handled
        // one at a time on this thread; an interrupt is logged and the loop moves on.
        for (final Object object : scripts)
        {
            try
            {
                ((ScriptListener) object).requestAuth(request).await();
            }
            catch (final InterruptedException exw)
            {
                exw.printStackTrace();
            }
        }

        request.close();

        // The answer depends only on the request's access flag after every script has been
        // awaited.
        return packKind(request.getHasAccess() ? 1 : 0);
    }

    @Override
    public final ByteBuffer digestAuth(final long connectionId, final String user,
        final String realm, final String nonce, final String uri, final String response,
        final String qop, final String nc, final String cnonce)
    {
        if (!loadScripts())
        {
            return packFlags(0);
        }

        final AuthRequest request = new AuthRequest(connectionId, user, realm, nonce, uri,
            response, qop, nc, cnonce);

        // Same sequence as basicAuth with the digest fields, but the answer is packed as
        // flags.
        for (final Object object : scripts)
        {
            try
            {
                ((ScriptListener) object).requestAuth(request).await();
            }
            catch (final InterruptedException exw)
            {
                exw.printStackTrace();
            }
        }

        request.close();

        return packFlags(request.getHasAccess() ? 1 : 0);
    }

    @Override
    public final void webInitSecurity()
    {
        if (loadScripts())
        {
            for (final Object object : scripts)
            {
                ((ScriptListener) object).onWebSecurityInitializing();
            }
        }
    }

    @Override
    public final void motionTriggered(final int value)
    {
        // The alert is updated before scripts are loaded, so it changes even when the provider
        // returns null.
        AlertController.setAlertActive(AlertController.motionAlert, value != 0);

        if (loadScripts())
        {
            for (final Object object : scripts)
            {
                ((ScriptListener) object).onMotionDetection(value != 0);
            }
        }
    }

    @Override
    public final void photoSaved(final String value)
    {
        if (loadScripts())
        {
            for (final Object object : scripts)
            {
                ((ScriptListener) object).onPhotoSaved(value);
            }
        }
    }

    @Override
    public final void videoRecordingStarted(final String path, final int mode)
    {
        if (loadScripts())
        {
            // Mode 1 is passed as true and any other mode as false.
            for (final Object object : scripts)
            {
                ((ScriptListener) object).onVideoRecordingStarted(path, mode == 1);
            }
        }
    }

    @Override
    public final void runAllScripts()
    {
        if (loadScripts())
        {
            for (final Object object : scripts)
            {
                ((ScriptListener) object).reset();
            }
        }
    }

    @Override
    public final void audioTriggered(final int value)
    {
        // A nonzero value activates the audio alert and tells the scripts.
        AlertController.setAlertActive(AlertController.audioAlert, value != 0);

        if (loadScripts())
        {
            for (final Object object : scripts)
            {
                ((ScriptListener) object).onSoundDetection(value != 0);
            }
        }
    }

    @Override
    public final void runRequestHooks(final long connectionId)
    {
        if (!loadScripts())
        {
            return;
        }

        // Every script sees the same request, which is closed only after all of them have been
        // called.
        final ServerRequest request = new ServerRequest(connectionId);

        for (final Object object : scripts)
        {
            ((ScriptListener) object).onServerRequest(request);
        }

        request.close();
    }

    @Override
    public final void videoRecordingStopped()
    {
        if (loadScripts())
        {
            for (final Object object : scripts)
            {
                ((ScriptListener) object).onVideoRecorded();
            }
        }
    }
}
