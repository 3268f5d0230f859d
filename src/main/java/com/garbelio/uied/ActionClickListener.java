/*
 * Adapts a Runnable to a preference click.
 */
package com.garbelio.uied;

import android.content.Context;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Runs the given action when the preference is clicked.
 */
public final class ActionClickListener implements OnPreferenceClickListener {
	final Context context;
	final Runnable action;

	public ActionClickListener(Context context, Runnable action) {
		this.context = context;
		this.action = action;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		action.run();
		// Returning true reports the click as handled.
		return true;
	}
}
