/*
 * When the stop animation ends, clears unfocusing and redraws. onDraw then drops the arcs and,
 * unless show_circle is set, the outline.
 */
package com.garbelio.uied.dragdrop.button;

import android.view.animation.Animation;

final class SpinEndListener implements Animation.AnimationListener {
	final SpinStopAnimation animation;
	SpinEndListener(SpinStopAnimation animation) {
		this.animation = animation;
	}
	@Override
	public final void onAnimationEnd(Animation anim) {
		animation.owner.unfocusing = false;
		animation.owner.invalidate();
	}
	@Override
	public final void onAnimationRepeat(Animation anim) {}
	@Override
	public final void onAnimationStart(Animation anim) {}
}
