/*
 * Binds a control to a camera setting over a chain of dialogs, and this one listener answers every
 * one of them. The stage field tells which dialog a click came from: first the setting list, then
 * the kind of binding, then a value or a step. Each choice is put into the parent's SettingsEditor
 * as soon as it is made, and only commit copies those entries into the control's settings.
 */
package com.garbelio.uied;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.garbelio.table.BindingTable;
import com.garbelio.uied.editors.ToggleControlEditor;
import com.garbelio.webcam.R;
import com.garbelio.webcam.data.Registry;
import com.garbelio.webcam.settings.SettingsEditor;
import com.garbelio.webcam.utils.CameraSettings;

/**
 * Binds the control to the chosen camera setting. Seek bars (mode 2) get the whole range; other
 * controls then choose to set one value, step it, or toggle between two values.
 */
final class FilterSelectListener implements OnClickListener {
	final ShowFilterRunnable parent;
	final BindingTable filtered;
	// 0: setting chosen, 1: kind chosen, 2: value chosen, 3: step chosen
	int stage = 0;
	/**
	 * Row of filtered picked at stage 0; the toggle branch reads the setting's label from it
	 * again.
	 */
	int row;
	BindingTable values;

	FilterSelectListener(ShowFilterRunnable parent, BindingTable filtered) {
		this.parent = parent;
		this.filtered = filtered;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		SettingsEditor e = parent.settings;
		android.content.Context context = parent.parent.context;
		if (stage == 0) {
			row = item;
			// Stage 2 reads its picked item index as a row of this table.
			values = (BindingTable) filtered.get(row, CameraSettings.subSettingsColumn);
			e.put("action", "camera_action");
			e.put("cam_setting", String.valueOf(filtered.get(row, CameraSettings.labelColumn)));
			// A seek bar takes the whole range, so no further dialog opens and the binding is
			// committed at once.
			if (parent.parent.mode == 2) {
				e.put("camera_action", "range");
				commit();
				return;
			}
			// This is set before the next dialog opens, because that dialog calls back into this
			// same listener.
			stage = 1;
			new AlertDialog.Builder(context).setItems(new CharSequence[] { context.getString(R.string.action_set),
					context.getString(R.string.action_increase_decrease), context.getString(R.string.action_toggle) }, this).show();
		} else if (stage == 1) {
			if (item == 0) {
				stage = 2;
				DictDialogPref.createChoiceDialog(context, values, this).show();
			} else if (item == 1) {
				stage = 3;
				new AlertDialog.Builder(context).setItems(new CharSequence[] { "+1", "-1" }, this).show();
			} else {
				// This commits before the toggle editor opens. The control's settings and the
				// value table go to the editor as Registry handles, and the setting's label goes
				// as text.
				commit();
				context.startActivity(new Intent(context, ToggleControlEditor.class)
						.putExtra("dict_host", Registry.put(parent.parent.settings))
						.putExtra("possible_values", Registry.put(values))
						.putExtra("camera_setting", String.valueOf(filtered.get(row, CameraSettings.labelColumn))));
			}
		} else if (stage == 2) {
			e.put("camera_action", "set");
			e.put("cam_val", String.valueOf(values.get(item, CameraSettings.valueColumn)));
			commit();
		} else {
			e.put("camera_action", "inc");
			// Item 0 is the "+1" row, so it stores "1"; any other item stores "-1".
			e.put("increment", item == 0 ? "1" : "-1");
			commit();
		}
	}

	/**
	 * If a later dialog is cancelled, this is never reached and nothing chosen so far is stored.
	 */
	private void commit() {
		parent.parent.settings.commit(parent.settings);
	}
}
