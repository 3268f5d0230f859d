/*
 * Flips a camera parameter between two values. A click requests the current settings, and
 * ToggleResultCallback then posts whichever value of the pair is not current.
 */
package com.garbelio.webcam;

import android.content.Context;
import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
    final Context context;

    final String first;

    final CameraParameterKey key;

    final String second;

    final Rolling owner;

    ToggleClickListener(final Rolling r, final Context context, final CameraParameterKey key, final String firstValue,
        final String secondValue)
    {
        this.owner = r;
        this.context = context;
        this.key = key;
        this.first = firstValue;
        this.second = secondValue;
    }

    @Override
    public final void onClick(View v)
    {
        this.owner.serviceController.postStatusListener(new ToggleResultCallback(this));
    }
}
