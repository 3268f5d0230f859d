/*
 * Initialises the owner after its drag layout has a size. It records the layout's centre, creates
 * the empty view and binding lists and four drawer lists, applies the saved custom interface and
 * drawer bounds, then subscribes the owner's listeners to the service.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;

import java.util.ArrayList;

final class InitRunnable implements Runnable
{
    final Rolling owner;

    InitRunnable(final Rolling rolling)
    {
        this.owner = rolling;
    }

    @Override
    public final void run()
    {
        // Halving the current size gives the centre, so a 720 by 1280 layout gives defaults of 360
        // and 640.
        this.owner.defaultX = this.owner.dragLayout.getWidth() / 2;
        this.owner.defaultY = this.owner.dragLayout.getHeight() / 2;

        this.owner.pendingViews = new ArrayList<>();

        this.owner.bindings = new ArrayList<>();
        this.owner.drawerLists = new ArrayList[4];

        for (int i = 0; i < this.owner.drawerLists.length; ++i)
        {
            this.owner.drawerLists[i] = new ArrayList<>();
        }

        this.owner.setCustomInterface(AppSettings.getString(TextPreference.CustomInterface));
        this.owner.computeDrawerBounds();

        this.owner.serviceController.core.addListener(20, this.owner.backgroundListener);
        // ConfigCallback passes the settings it receives to backgroundListener with a null key;
        // this is the same listener registered on the core just above.
        this.owner.serviceController.postStatusListener(new ConfigCallback(this.owner));
    }
}
