/*
 * Receives a checkbox change with its new value and a Callback that CheckBoxPreferenceListener
 * uses to revert it.
 */
package com.garbelio.uied;

import android.preference.CheckBoxPreference;

public interface CheckBoxConfirmer {
	public void confirmAndApply(CheckBoxPreference checkPref,
			Callback callback,
			boolean value);
}
