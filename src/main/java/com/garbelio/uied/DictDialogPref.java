/*
 * Adds preference factories bound to a key in a SettingsStore rather than AppSettings, plus static
 * helpers that build a control's action menu and option choice dialogs.
 */
package com.garbelio.uied;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.garbelio.table.BindingTable;
import com.garbelio.webcam.data.Control;
import com.garbelio.webcam.settings.SettingsStore;
import com.garbelio.webcam.utils.CameraSettings;

/**
 * Base of the control editors: preferences kept in a control's settings rather than in
 * AppSettings.
 */
public abstract class DictDialogPref extends DialogPref {

	/** A checkbox for the boolean stored under key. */
	protected CheckBoxPreference createPreference(int title, int summary, SettingsStore store, String key) {
		CheckBoxPreference p = new CheckBoxPreference(this);
		p.setTitle(title);
		if (summary != -1)
			p.setSummary(summary);
		// Only a Control seeds the checkbox from its store, and a missing key reads false. Any
		// other store starts unchecked.
		if (store instanceof Control)
			p.setChecked(((Control) store).getStore().getBool(key, false));
		// The listener is given the store and key that receive the change.
		p.setOnPreferenceChangeListener(new DictPreferenceListener(this, store, key));
		return p;
	}

	/**
	 * Shows the action chooser for a control; mode 2 (seek bars) goes straight to the camera
	 * settings.
	 */
	public static Runnable createActionRunnable(Context context, int mode, SettingsStore store, BindingTable cameraSettings) {
		// The mode is passed through unchanged, and ShowMenuRunnable chooses what it shows.
		return new ShowMenuRunnable(context, store, cameraSettings, mode);
	}

	/** A dialog listing the display texts of the options. */
	public static AlertDialog.Builder createChoiceDialog(Context context, BindingTable options, DialogInterface.OnClickListener listener) {
		// Items follow the table's row order, so the listener's "which" argument is a row index
		// into options.
		return new AlertDialog.Builder(context).setItems(options.labels(CameraSettings.displayColumn), listener);
	}
}
