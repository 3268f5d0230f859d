/*
 * Steps a camera parameter through a table of allowed values by the stored offset. A click asks
 * the service for the current settings, and StepResultCallback then picks the row at that offset
 * and posts its value.
 */
package com.garbelio.webcam;

import android.content.Context;
import android.view.View;

import com.garbelio.table.BindingTable;

final class StepClickListener implements View.OnClickListener
{
    final Context context;

    final CameraParameterKey key;

    final int offset;

    final BindingTable settings;

    final Rolling owner;

    StepClickListener(final Rolling r, final Context context, final CameraParameterKey key, final BindingTable table,
        final int offset)
    {
        this.owner = r;
        this.context = context;
        this.key = key;
        this.settings = table;
        this.offset = offset;
    }

    @Override
    public final void onClick(View v)
    {
        this.owner.serviceController.postStatusListener(new StepResultCallback(this));
    }
}
