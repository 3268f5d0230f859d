/*
 * When a preference is clicked, starts a stored intent for result from the DialogPref. With no
 * intent, the click is still consumed.
 */
package com.garbelio.uied;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class IntentPreferenceClickListener implements
    OnPreferenceClickListener {
  final Intent intent;

  final int requestCode;

  final DialogPref pref;

  IntentPreferenceClickListener(DialogPref pref,
                                 Intent intent) {
    this.pref = pref;
    this.intent = intent;
    // Every launch uses request code -1.
    requestCode = -1;
  }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
		if (intent != null)
			pref.startActivityForResult(intent, requestCode);
		return true;
	}
}
