/*
 * Defines the callbacks a script implements to hear about server requests and responses,
 * authentication, web security setup, motion and sound detection, saved photos, video recording
 * start and end, and resets.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.script.AuthRequest;
import com.garbelio.webcam.script.ServerRequest;
import com.garbelio.webcam.script.ServerResponse;

import java.util.concurrent.CountDownLatch;

public interface ScriptListener
{
    CountDownLatch requestAuth(final AuthRequest request);

    void onVideoRecorded();

    void onServerRequest(final ServerRequest request);

    void onPhotoSaved(final String path);

    void onVideoRecordingStarted(final String path, final boolean flag);

    void onMotionDetection(final boolean active);

    boolean onServerResponse(final ServerResponse response);

    void onWebSecurityInitializing();

    void onSoundDetection(final boolean active);

    void reset();
}
