/*
 * Animation that eases the page offset from one value to another. On each frame it drives
 * PageScroller.scrollBy instead of transforming the view.
 */
package com.garbelio.uied;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

final class PageSnapAnimation extends Animation {
  final UiEditor editor;

  private float fromOffset;

  private float toOffset;

	public PageSnapAnimation(UiEditor editor, float fromOffset, float toOffset) {
	  super();
	  this.editor = editor;
		this.fromOffset = fromOffset;
		this.toOffset = toOffset;
		setInterpolator(new DecelerateInterpolator());
        // Duration is distance / 0.5 ms, which is 2 ms per pixel: 400 px takes 800 ms.
        setDuration((long)(Math.abs(this.toOffset-this.fromOffset)/0.5f));
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
        // Absolute mode, so each frame sets the offset from origin rather than adding to it.
        editor.scroller.scrollBy((int)(fromOffset+interpolatedTime*(toOffset-fromOffset)), true);
	}
}
