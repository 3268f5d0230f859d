/*
 * Binds a round button to the video recording state. It records whether video is recording from
 * each settings event and shows that state on the button when views update. onEvent asks for a
 * redraw only for a null key or the VideoRecording key.
 */
package com.garbelio.webcam;

import com.garbelio.uied.dragdrop.button.RoundButton;
import com.garbelio.webcam.utils.CameraSettings;

final class RecordingStateListener implements StateListener
{
    boolean recording;

    final RoundButton button;

    final Rolling owner;

    RecordingStateListener(final Rolling rolling, final RoundButton button)
    {
        this.owner = rolling;
        this.button = button;
    }

    @Override
    public final void onStateChanged()
    {
        this.button.setVideoRecording(this.recording);
    }

    @Override
    public final boolean onEvent(final Object value, final CameraParameterKey key)
    {
        // The value is cast to CameraSettings, and the flag is updated on every event, including
        // ones that return false.
        this.recording = ((CameraSettings) value).isVideoRecording();

        return null == key || CameraParameterKey.VideoRecording == key;
    }
}
