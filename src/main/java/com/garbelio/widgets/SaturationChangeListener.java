/*
 * Refreshes value before alpha, because the alpha gradient is read from the value slider's
 * selected colour.
 */
package com.garbelio.widgets;

/** A new saturation recolours the value and alpha sliders. */
public class SaturationChangeListener implements ColorSlider.Listener {
	final ColorPicker picker;

	public SaturationChangeListener(ColorPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onValueChanged(ColorSlider slider, float value) {
		picker.valueSlider.refresh();
		picker.alphaSlider.refresh();
	}
}
