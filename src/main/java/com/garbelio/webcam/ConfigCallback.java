/*
 * Forwards each camera settings snapshot it receives to the owner's background value listener,
 * with no specific changed key.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.CameraSettings;

final class ConfigCallback implements FrameSink
{
    final Rolling owner;

    ConfigCallback(final Rolling rolling)
    {
        this.owner = rolling;
    }

    @Override
    public final void onFrame(final CameraSettings s)
    {
        this.owner.backgroundListener.onValueChanged(s, null);
    }
}
