/*
 * Makes the saturation gradient run from the colour under the hue marker to white, then refreshes
 * the value and alpha sliders, which read that gradient in turn.
 */
package com.garbelio.widgets;

/** A new hue recolours the saturation slider, and so the value and alpha sliders. */
public class HueChangeListener implements ColorSlider.Listener {
	final ColorPicker picker;

	public HueChangeListener(ColorPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onValueChanged(ColorSlider slider, float value) {
		picker.saturationSlider.setColors(new int[] { ColorSlider.findSelectedColor(slider), 0xFFFFFFFF });
		picker.valueSlider.refresh();
		picker.alphaSlider.refresh();
	}
}
