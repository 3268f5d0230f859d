/*
 * Stores the IPv6-primary choice from a list preference and shows the summary text passed in.
 */
package com.garbelio.webcam.configpages;

import android.preference.ListPreference;
import android.preference.Preference;

import com.garbelio.uied.PreferenceUpdater;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class Ipv6PrimaryChangeListener implements PreferenceUpdater {
    Ipv6PrimaryChangeListener(LocalConfiguration configuration) {
        localConfiguration = configuration;
    }

    @Override
    public final void updatePreference(Preference preference, Object value, int i, String summary, boolean flag) {
        final ListPreference listPreference = (ListPreference)preference;
        // value must arrive as a Boolean or the cast throws.
        boolean ipv6Primary = ((Boolean)value).booleanValue();
        // The flag argument is not checked, so the value is written on every call, including the
        // first one.
        AppSettings.setBool(FeatureFlag.Ipv6Primary, ipv6Primary);
        listPreference.setSummary(summary);
    }

    final LocalConfiguration localConfiguration;
}
