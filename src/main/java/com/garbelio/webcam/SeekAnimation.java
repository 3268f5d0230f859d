/*
 * Animates one drawer from a start offset to an end offset with deceleration, feeding the owner's
 * scroll method the step from the drawer's stored offset on each frame.
 */
package com.garbelio.webcam;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

final class SeekAnimation extends Animation
{
    private float from;

    int index;

    final Rolling owner;

    private float to;

    public SeekAnimation(final Rolling r, final int index, final float from, final float to)
    {
        super();

        this.owner = r;
        this.from = from;
        this.to = to;
        this.index = index;

        setInterpolator(new DecelerateInterpolator());
        // The duration is the distance at half a unit per millisecond, so a 300-unit move lasts
        // 600 ms.
        setDuration((long) (Math.abs(this.to - this.from) / 0.5f));
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);

        final int newOffset = (int) (this.from + (this.to - this.from) * interpolatedTime);

        // The interpolated target is turned into a relative step by subtracting the drawer's
        // stored offset.
        this.owner.scrollDrawer(this.index, newOffset - this.owner.drawerOffsets[this.index]);
    }
}
