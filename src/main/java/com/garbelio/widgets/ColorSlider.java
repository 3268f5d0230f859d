/*
 * Draws a gradient from its colours with a marker at its value, and turns touches into values in
 * 0..1. setValue() notifies the listener. For the picker's sliders, the listener recolours the
 * later sliders through refresh() and findSelectedColor(), so each gradient reflects the colour
 * chosen so far.
 */
package com.garbelio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal gradient bar with a marker; the value (0..1) is the marker's place along it.
 */
public class ColorSlider extends View {
	/** Told of every new value. */
	public interface Listener {
		void onValueChanged(ColorSlider slider, float value);
	}

	public Listener listener;
	/** Draws a thin second rail under the bar in the selected colour. */
	public boolean secondRailing = true;

	final ColorPicker picker;
	int[] colors;
	float value;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorSlider(ColorPicker picker, Context context) {
		super(context);
		this.picker = picker;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
		invalidate();
	}

	public void setValue(float value) {
		// The listener hears every call, even one that leaves the value unchanged.
		this.value = Math.max(0f, Math.min(1f, value));
		invalidate();
		if (listener != null)
			listener.onValueChanged(this, this.value);
	}

	public float getValue() {
		return value;
	}

	/**
	 * Recomputes the gradients that follow from the other sliders: value runs from the
	 * saturated colour to black, alpha from the chosen colour opaque to transparent.
	 */
	public void refresh() {
		if (this == picker.valueSlider) {
			// OR-ing in 0xFF000000 makes the start colour opaque, whatever alpha the saturation
			// gradient gives.
			setColors(new int[] { findSelectedColor(picker.saturationSlider) | 0xFF000000, 0xFF000000 });
		} else if (this == picker.alphaSlider) {
			int rgb = findSelectedColor(picker.valueSlider) & 0xFFFFFF;
			// The end stop is the same colour with alpha 0, so an alpha value of 1 means fully
			// transparent.
			setColors(new int[] { 0xFF000000 | rgb, rgb });
		}
	}

	/** The ARGB colour of the gradient at the slider's value; 0 when it has no colours yet. */
	public static int findSelectedColor(ColorSlider slider) {
		int[] c = slider == null ? null : slider.colors;
		if (c == null || c.length == 0)
			return 0;
		if (c.length == 1)
			return c[0];
		// With colours {black, white} and value 0.5, pos is 0.5, i is 0 and f is 0.5. Each channel
		// becomes round(0 + 255 * 0.5) = 128, giving 0xFF808080.
		float pos = slider.value * (c.length - 1);
		// Clamping i keeps i + 1 in range at value 1: three colours give pos 2, i 1 and f 1, so
		// the result is the last colour.
		int i = Math.min((int) pos, c.length - 2);
		float f = pos - i;
		int result = 0;
		// Each of the four 8-bit channels, alpha included, is interpolated on its own.
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (c[i] >>> shift) & 0xFF, b = (c[i + 1] >>> shift) & 0xFF;
			result |= (Math.round(a + (b - a) * f) & 0xFF) << shift;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// With secondRailing the gradient takes the top three quarters, for example 30 of 40 px,
		// and the rail takes the rest.
		int barHeight = secondRailing ? h * 3 / 4 : h;
		// LinearGradient needs at least two colours, so a shorter array leaves the bar undrawn.
		if (colors != null && colors.length > 1) {
			paint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, w, barHeight, paint);
			paint.setShader(null);
		}
		if (secondRailing) {
			paint.setColor(findSelectedColor(this));
			canvas.drawRect(0, barHeight, w, h, paint);
		}
		float x = value * w;
		// A 400-px slider gets a 4-px stroke, while narrow ones keep 2 px.
		paint.setStrokeWidth(Math.max(2f, w / 100f));
		paint.setColor(0xFF000000);
		// A black line and a white line side by side keep the marker visible on both light and
		// dark gradients.
		canvas.drawLine(x - 2, 0, x - 2, h, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawLine(x + 2, 0, x + 2, h, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Disabled sliders and sliders not laid out yet refuse the touch, which also keeps zero
		// width out of the division below.
		if (!isEnabled() || getWidth() == 0)
			return false;
		// Keeps the dialog's scroll view from taking the drag.
		if (picker.scrollView != null)
			picker.scrollView.requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
		// A touch past either end is clamped to 0 or 1 by setValue().
		setValue(event.getX() / getWidth());
		return true;
	}
}
