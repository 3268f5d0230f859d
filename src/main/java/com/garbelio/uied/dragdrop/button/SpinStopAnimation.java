/*
 * Over 400ms with deceleration, eases angle from startAngle back to 0. With startAngle 300, the
 * halfway point in interpolated time gives 150. SpinEndListener then ends the unfocusing state.
 */
package com.garbelio.uied.dragdrop.button;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

final class SpinStopAnimation extends Animation {
	final RoundButton owner;
	SpinStopAnimation(final RoundButton button) {
		this.owner = button;
		this.setInterpolator(new DecelerateInterpolator());
		this.setDuration(400);
		this.setAnimationListener(new SpinEndListener(this));
	}
	@Override
	protected final void applyTransformation(float dt, Transformation t) {
		super.applyTransformation(dt, t);
		owner.angle = owner.startAngle * (1- dt);
		owner.invalidate();
	}
}
