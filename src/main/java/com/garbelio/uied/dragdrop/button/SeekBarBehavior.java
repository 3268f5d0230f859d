/*
 * Sizes a seek bar. When orientation.vertical is set, the primary extent is the unscaled
 * measuredLength and the secondary is scale times dimension; otherwise the two swap. Zoom changes
 * only the scale-times-dimension extent.
 */
package com.garbelio.uied.dragdrop.button;

import com.garbelio.uied.dragdrop.DragBehavior;

final class SeekBarBehavior extends DragBehavior {
	final SeekBarControl owner;
	SeekBarBehavior(final SeekBarControl owner) {
		this.owner = owner;
	}
	@Override
	protected final void notifyChanged() {
		owner.postInvalidate();
	}

	@Override
	public final float getPrimarySize() {
		return owner.orientation.vertical ? owner.measuredLength : scale *  owner.dimension; 
	}

	@Override
	public final float getSecondarySize() {
		return !owner.orientation.vertical ? owner.measuredLength : scale *  owner.dimension;
	}
}
