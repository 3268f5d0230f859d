/*
 * Holds the views of one colour dialog so that the sliders and listeners can reach each other
 * through it. Its own logic is limited to pixel sizes and copying layout parameters.
 */
package com.garbelio.widgets;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * State of one colour dialog: four sliders (hue, saturation, value, alpha) and the force-alpha box.
 * Each slider's gradient follows from the sliders before it.
 */
public class ColorPicker {
	public Context context;
	public ScrollView scrollView;
	public ColorSlider hueSlider, saturationSlider, valueSlider, alphaSlider;
	public CheckBox checkBox;
	/** View ids of the box and the sliders (+0..4) and of the labels (+0..3). */
	public int idBase = 0x100, labelIdBase = 0x200;

	public int dp(float dp) {
		// Rounds to whole pixels: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Size and margins of p, without its layout rules. */
	public static RelativeLayout.LayoutParams copyParams(RelativeLayout.LayoutParams p) {
		// The cast selects the MarginLayoutParams constructor, which copies size and margins only.
		return new RelativeLayout.LayoutParams((android.view.ViewGroup.MarginLayoutParams) p);
	}
}
