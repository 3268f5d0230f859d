/*
 * Opens the cloud streaming choice dialog when its preference is tapped, through the static
 * showChoiceDialog with the stored context.
 */
package com.garbelio.webcam.configpages;

import android.content.Context;
import android.preference.Preference;

final class CloudStreamingClickListener implements Preference.OnPreferenceClickListener {
    CloudStreamingClickListener(CloudStreamingConfiguration cloudStreamingConfiguration, Context context) {
        this.cloudStreamingConfiguration = cloudStreamingConfiguration;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        CloudStreamingConfiguration.showChoiceDialog(context);
        // Returning false leaves the click unhandled, so the preference's default click handling
        // still runs.
        return false;
    }

    
    final Context context;
    final CloudStreamingConfiguration cloudStreamingConfiguration;

}
