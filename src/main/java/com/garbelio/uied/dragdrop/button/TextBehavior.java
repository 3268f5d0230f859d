/*
 * Sizes a TextControl by its text. Zoom scales the font size, starting from 1, and both extents
 * come from measuring the view unconstrained.
 */
package com.garbelio.uied.dragdrop.button;

import android.util.TypedValue;

import com.garbelio.uied.dragdrop.DragBehavior;

final class TextBehavior extends DragBehavior {
	final TextControl owner;
	TextBehavior(TextControl owner) {
		super();
		this.owner = owner;
		scale = 1;
	}
	@Override
	public final void setScale(float scale) {
		super.setScale(scale);
		this.scale = Math.max(scale, 1);
		// Zoom becomes the font size in pixels: a 42px base text size at zoom 2 becomes 84px.
		owner.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.baseTextSize * this.scale);
		owner.postInvalidate();
	}
	@Override
	protected final void notifyChanged() {
		owner.postInvalidate();
	}
	@Override
	public final float getPrimarySize() {
		// measure(0, 0) asks for the unconstrained size, so the extent follows the current text
		// and font size.
		owner.measure(0, 0);
		return owner.getMeasuredWidth();
	}
	@Override
	public final float getSecondarySize() {
		owner.measure(0, 0);
		return owner.getMeasuredHeight();
	}
}
