/*
 * Maps a settings update to a slider position in three lookups: the key's row in the owner's
 * camSettings, that row's table of allowed values, and the row holding the current value text,
 * whose index becomes progress.
 */
package com.garbelio.webcam;

import android.content.Context;

import com.garbelio.table.BindingTable;
import com.garbelio.uied.dragdrop.button.SeekBarControl;
import com.garbelio.webcam.utils.CameraSettings;

/** Keeps a custom-interface slider at the row of its camera setting's current value. */
final class SliderBinding extends SeekBarSync {
	final CameraParameterKey key;
	final Context context;

	SliderBinding(Rolling r, SeekBarControl slider, CameraParameterKey key, Context context) {
		super(r, slider);
		this.key = key;
		this.context = context;
	}

	@Override
	public final boolean onEvent(Object value, CameraParameterKey event) {
		if (event != null && event != key)
			return false;
		int row = owner.camSettings.indexOf(key, CameraSettings.settingIdColumn);
		// Any failed lookup leaves progress unchanged and reports the event as not handled.
		if (row < 0)
			return false;
		BindingTable values = (BindingTable) owner.camSettings.get(row, CameraSettings.subSettingsColumn);
		String current = ((CameraSettings) value).getValueText(context, key);
		int index = values.findRow(current, CameraSettings.valueColumn);
		if (index < 0)
			return false;
		progress = index;
		return true;
	}
}
