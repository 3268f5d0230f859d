/*
 * Opens a fixed help address through an ACTION_VIEW intent started from the settings activity. It
 * returns false, so the click is not reported as consumed.
 */
package com.garbelio.uied.editors;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class HelpClickListener implements OnPreferenceClickListener {
	final UiSettings settings;
	
	HelpClickListener(UiSettings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://tiny.cc/gfrzbx")));		
		return false;
	}
}
