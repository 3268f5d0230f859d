/*
 * Reads the current text for the key and posts the second value if it equals the first, otherwise
 * the first.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.CameraSettings;

final class ToggleResultCallback implements FrameSink
{
    final ToggleClickListener owner;

    ToggleResultCallback(final ToggleClickListener toggleClickListener)
    {
        owner = toggleClickListener;
    }

    @Override
    public final void onFrame(final CameraSettings s)
    {
        final String currentValue = s.getValueText(owner.context, owner.key);

        // Any current value other than first, including one outside the pair, switches to first.
        owner.owner.serviceController.postMessage(owner.key,
            currentValue.equals(owner.first) ? owner.second : owner.first);
    }
}
