/*
 * Reverts a change made by CheckBoxPreferenceListener: it stores the opposite flag value, resets
 * the checkbox and clears the owner's changing flag.
 */
package com.garbelio.uied;

import com.garbelio.webcam.utils.AppSettings;

final class CheckBoxUndoCallback implements Callback {
  final CheckBoxPreferenceListener owner;

  final boolean newValue;

  CheckBoxUndoCallback(CheckBoxPreferenceListener owner,
                        boolean newValue) {
    this.owner = owner;
    this.newValue = newValue;
  }

	@Override
	public final void onDone() {
		AppSettings.setBool(owner.setting, !newValue);
		owner.checkPref.setChecked(owner.inverted ? newValue : !newValue ? true : false);
		// If this runs before the owner's onPreferenceChange returns, that call returns false.
		owner.changing = false;
	}
}
