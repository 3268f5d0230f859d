package com.garbelio.webcam;

import android.content.Context;
import android.view.View;

import com.garbelio.table.BindingTable;

final class StepClickListener implements View.OnClickListener
{
    final Context context;

    final CameraParameterKey mode;

    final int offset;

    final BindingTable settings;

    final Rolling owner;

    StepClickListener(final Rolling r, final Context c, final CameraParameterKey event, final BindingTable table,
        final int off)
    {
        this.owner = r;
        this.context = c;
        this.mode = event;
        this.settings = table;
        this.offset = off;
    }

    @Override
    public final void onClick(View v)
    {
        // The step depends on the current value, so a status listener is posted and the new value
        // is chosen when the settings arrive.
        this.owner.serviceController.postStatusListener(new StepResultCallback(this));
    }
}
