/*
 * Resets the UI editor held by the settings screen and shows a toast with the reset message. It
 * relies on UiSettings.buildScreen having already set uiEditor.
 */
package com.garbelio.uied.editors;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.CheatUtils;

final class ResetClickListener implements OnPreferenceClickListener {
	final UiSettings settings;
	
	ResetClickListener(UiSettings settings) {
		this.settings = settings;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		settings.uiEditor.reset();
		CheatUtils.showToast(settings.getString(R.string.layout_reset));
		return true;
	}
}
