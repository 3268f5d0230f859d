package com.garbelio.webcam;

import com.garbelio.webcam.script.AuthRequest;
import com.garbelio.webcam.script.ServerRequest;
import com.garbelio.webcam.script.ServerResponse;

import java.util.concurrent.CountDownLatch;

public interface ScriptListener
{
    /**
     * Callers await the returned latch before reading the access result, so the latch must
     * eventually count down.
     */
    CountDownLatch requestAuth(final AuthRequest request);

    void refresh();

    void onServerRequest(final ServerRequest request);

    void onMessage(final String message);

    void onMessageFlag(final String message, final boolean flag);

    void setActive(final boolean active);

    boolean onServerResponse(final ServerResponse response);

    void stop();

    void setMuted(final boolean muted);

    void reset();
}
