/*
 * Each event stores its point in lastX and lastY, so a move scrolls the drawers by the distance
 * since the previous event. A release or cancel puts one SeekAnimation into a single set for each
 * drawer that is not already at its nearer end, and starts that set on the view.
 */
package com.garbelio.webcam;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;

/**
 * Drags the custom interface's drawers with the finger: vertical moves scroll the top and bottom
 * drawers, horizontal moves the left and right ones. On release each drawer glides to whichever
 * end (open or closed) is nearer.
 */
final class DragTouchListener implements View.OnTouchListener {
	final Rolling owner;
	float lastX, lastY;

	DragTouchListener(Rolling r) {
		this.owner = r;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so the finger takes over from it.
			v.clearAnimation();
			break;
		case MotionEvent.ACTION_MOVE: {
			int dx = (int) (event.getX() - lastX);
			int dy = (int) (event.getY() - lastY);
			owner.scrollDrawer(0, dy);
			owner.scrollDrawer(1, dy);
			owner.scrollDrawer(2, dx);
			owner.scrollDrawer(3, dx);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			AnimationSet snap = new AnimationSet(false);
			for (int i = 0; i < 4; i++) {
				int offset = owner.drawerOffsets[i];
				// Ties go to the max end: with min 0 and max 200, offset 100 snaps to 200 and
				// offset 60 snaps to 0.
				int target = offset - owner.minOffsets[i] < owner.maxOffsets[i] - offset
						? owner.minOffsets[i] : owner.maxOffsets[i];
				if (target != offset) {
					snap.addAnimation(new SeekAnimation(owner, i, offset, target));
				}
			}
			// If every drawer already sits at an end, no animation is started.
			if (!snap.getAnimations().isEmpty()) {
				v.startAnimation(snap);
			}
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
