/*
 * Applies the force-alpha box: the alpha slider goes to 1 or 0, and the sliders and labels are
 * enabled only while the box is unchecked.
 */
package com.garbelio.widgets;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The force-alpha box: checked makes the colour fully transparent and disables the sliders and
 * their labels; unchecked makes it opaque again.
 */
public class ColorPickerCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ColorPicker picker;
	final View[] labels;

	public ColorPickerCheckListener(ColorPicker picker, View[] labels) {
		this.picker = picker;
		this.labels = labels;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Setting the value also notifies the alpha slider's listener, if one is set.
		picker.alphaSlider.setValue(checked ? 1f : 0f);
		View[] sliders = { picker.hueSlider, picker.saturationSlider, picker.valueSlider, picker.alphaSlider };
		for (View v : sliders)
			v.setEnabled(!checked);
		// Null entries in labels are skipped.
		for (View v : labels)
			if (v != null)
				v.setEnabled(!checked);
	}
}
