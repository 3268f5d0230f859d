package com.garbelio.webcam;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
    final CameraParameterKey action;

    final String value;

    final Rolling owner;

    ActionClickListener(final Rolling rolling, final CameraParameterKey c, final String s)
    {
        this.owner = rolling;
        this.action = c;
        this.value = s;
    }

    @Override
    public final void onClick(View v)
    {
        // Posts the fixed key and value pair to the service controller and ignores the clicked
        // view.
        this.owner.serviceController.postMessage(this.action, this.value);
    }
}
