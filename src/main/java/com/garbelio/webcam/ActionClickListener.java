/*
 * Sends a fixed parameter key and value through the owner's service controller as one message on
 * every click, whatever view was clicked.
 */
package com.garbelio.webcam;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
    final CameraParameterKey key;

    final String value;

    final Rolling owner;

    ActionClickListener(final Rolling rolling, final CameraParameterKey key, final String value)
    {
        this.owner = rolling;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onClick(View v)
    {
        this.owner.serviceController.postMessage(this.key, this.value);
    }
}
