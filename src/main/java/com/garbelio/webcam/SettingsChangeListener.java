/*
 * Re-registers the owner's connectivity handling whenever a license check finishes, whatever the
 * result, by unregistering it and then registering it again.
 */
package com.garbelio.webcam;

import com.garbelio.webcam.utils.LicenseCallback;

final class SettingsChangeListener implements LicenseCallback
{
    final Rolling owner;

    SettingsChangeListener(final Rolling r)
    {
        this.owner = r;
    }

    @Override
    public final void onLicenseChecked(final boolean ok)
    {
        owner.unregisterConnectivity();
        owner.registerConnectivity();
    }
}
