package com.garbelio.uied.dragdrop.button;

import com.garbelio.uied.dragdrop.DragBehavior;

final class ButtonBehavior extends DragBehavior {
	final DragButton owner;
	ButtonBehavior(final DragButton owner) {
		this.owner = owner;
	}

	@Override
	protected final void notifyChanged() {
		owner.postInvalidate();
	}

	// the tens digit of aspect gives the width in base units, the ones digit the height
	@Override
	public final float getPrimarySize() {
		// With scale 3, dimension 150 px and aspect 21, primary is 900 and secondary is 450. An
		// aspect below 10 gives a primary of 0.
		return scale * owner.dimension *  ((float)(owner.aspect / 10));
	}

	@Override
	public final float getSecondarySize() {
		return scale * owner.dimension *  ((float)(owner.aspect % 10));
	}
}
