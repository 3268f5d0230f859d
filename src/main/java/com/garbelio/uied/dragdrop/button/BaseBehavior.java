/*
 * Gives BaseDragView square sizing: both extents are scale times the owner's baseSize. With the
 * default zoom of 3 and a 50dp base, that is 150dp per side.
 */
package com.garbelio.uied.dragdrop.button;

import com.garbelio.uied.dragdrop.DragBehavior;

final class BaseBehavior extends DragBehavior {
	final BaseDragView owner;
	BaseBehavior(final BaseDragView owner) {
		this.owner = owner;
	}
	@Override
	protected final void notifyChanged() {
		owner.postInvalidate();
	}
	@Override
	public final float getPrimarySize() {
		return scale * owner.baseSize;
	}
	@Override
	public final float getSecondarySize() {
		return scale * owner.baseSize;
	}
}
