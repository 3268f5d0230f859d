/*
 * Writes a checkbox preference's value into a FeatureFlag setting, optionally inverted, then hands
 * the change to a CheckBoxConfirmer with an undo callback. The changing flag is shared with
 * CheckBoxUndoCallback: if that callback runs before onPreferenceChange returns, changing is
 * cleared and the change is refused.
 */
package com.garbelio.uied;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

final class CheckBoxPreferenceListener implements
	OnPreferenceChangeListener {

	final boolean inverted;

	final FeatureFlag setting;

	final CheckBoxConfirmer callback;

	final CheckBoxPreference checkPref;

	final boolean immediate;

	/**
	 * Set at the start of each change; CheckBoxUndoCallback clears it.
	 */
	boolean changing;

	final DialogPref pref;

	CheckBoxPreferenceListener(DialogPref pref, boolean inverted,
			FeatureFlag setting,
			CheckBoxConfirmer callback,
			CheckBoxPreference checkPref, boolean immediate) {
		this.pref = pref;
		this.inverted = inverted;
		this.setting = setting;
		this.callback = callback;
		this.checkPref = checkPref;
		this.immediate = immediate;
	}

	public final boolean onPreferenceChange(Preference preference, Object o) {
		changing = true;
		boolean boolValue = (Boolean) o;
		// Inverted example: a checked box (true) stores false.
		boolean realValue = inverted ?
				boolValue ? false : true
				 : boolValue;
		// If the stored flag already equals the new value, the change is accepted without writing
		// or calling the confirmer.
		if (AppSettings.getBool(setting) == realValue)
			return true;

		AppSettings.setBool(setting, realValue);
		if (callback != null)
			callback.confirmAndApply(checkPref, new CheckBoxUndoCallback(this, realValue), (Boolean) o);
		// False only when the undo callback ran before this point, so the checkbox keeps its old
		// state.
		return changing;
	}
}
