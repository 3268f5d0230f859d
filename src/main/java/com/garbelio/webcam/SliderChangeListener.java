/*
 * Works with a SliderBinding. Drag start and stop set its userDragging flag, and each position
 * change the user makes stores the progress in it and posts that row's value text to the owner's
 * serviceController.
 */
package com.garbelio.webcam;

import android.widget.SeekBar;

import com.garbelio.table.BindingTable;
import com.garbelio.uied.dragdrop.button.SeekBarControl;
import com.garbelio.webcam.utils.CameraSettings;

/** A user move of a setting slider sends the value of the chosen row to the camera. */
final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
	final Rolling owner;
	final SeekBarControl slider;
	final BindingTable values;
	final CameraParameterKey key;
	final SliderBinding binding;

	SliderChangeListener(Rolling r, SeekBarControl slider, BindingTable values, CameraParameterKey key,
			SliderBinding binding) {
		this.owner = r;
		this.slider = slider;
		this.values = values;
		this.key = key;
		this.binding = binding;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Changes made by code, such as a binding update, are ignored, as are rows outside the
		// values table.
		if (!fromUser || progress < 0 || progress >= values.size())
			return;
		binding.progress = progress;
		owner.serviceController.postMessage(key, (String) values.get(progress, CameraSettings.valueColumn));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
		binding.userDragging = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
		binding.userDragging = false;
	}
}
