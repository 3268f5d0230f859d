/*
 * Spins the focus ring by writing 540·t degrees into the button's angle on each frame and
 * redrawing. A full run is one and a half turns, slow at both ends.
 */
package com.garbelio.uied.dragdrop.button;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class SpinAnimation extends Animation {
	final RoundButton owner;
	SpinAnimation(final RoundButton button) {
		this.owner = button;
		this.setInterpolator(new AccelerateDecelerateInterpolator());
	}
	@Override
	protected final void applyTransformation(float dt, Transformation t) {
		super.applyTransformation(dt, t);
		owner.angle = 540*dt;
		owner.invalidate();
	}
}
