/*
 * Refreshes the alpha gradient from the value slider's newly selected colour; no other slider
 * changes.
 */
package com.garbelio.widgets;

/** A new value recolours the alpha slider. */
public class ValueChangeListener implements ColorSlider.Listener {
	final ColorPicker picker;

	public ValueChangeListener(ColorPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onValueChanged(ColorSlider slider, float value) {
		picker.alphaSlider.refresh();
	}
}
