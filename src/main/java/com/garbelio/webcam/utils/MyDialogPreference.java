/*
 * Preference that runs an optional click listener and then shows the AlertDialog it holds.
 */
package com.garbelio.webcam.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;

public class MyDialogPreference extends DialogPreference {

		public Preference.OnPreferenceClickListener clickListener;
		public AlertDialog dialog;

		
		/**
		 * This constructor leaves dialog unset, so it must be assigned before the first click.
		 */
		public MyDialogPreference(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		public MyDialogPreference(Context context, AlertDialog dialog) {
			super(context, null);
			this.dialog = dialog;
		}

	    @Override
	    protected void onClick() {
	        if (clickListener != null)
	            clickListener.onPreferenceClick(this);
	        dialog.show();
	    }
}
