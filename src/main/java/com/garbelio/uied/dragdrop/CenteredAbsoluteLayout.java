/*
 * Positions children by their centre point instead of their corner. onMeasure sizes each child
 * from its layout params, and onLayout places it around the params' x and y. Every child must
 * carry this class's LayoutParams, since onLayout casts to it. dispatchDraw paints the edge tints
 * over the children after they are drawn.
 */
package com.garbelio.uied.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

/**
 * Lays each child out centred on its LayoutParams x/y, sized by its width/height. shiftSide tints
 * one edge (0 top, 1 bottom, 2 left, 3 right) with a strength from 0 to 1, as a pull-past-the-end
 * hint.
 */
public class CenteredAbsoluteLayout extends ViewGroup {
	/**
	 * Holds a strength from 0 to 1 for each edge, indexed like the side argument of shiftSide.
	 */
	protected final float[] sides = new float[4];
	final Paint sidePaint = new Paint();

	public CenteredAbsoluteLayout(Context context) {
		super(context);
		sidePaint.setColor(0xFF33B5E5);
	}

	public static class LayoutParams extends AbsoluteLayout.LayoutParams {
		public LayoutParams(int width, int height, int x, int y) {
			super(width, height, x, y);
		}
	}

	/** Sizes a control from its behavior: width is the primary size, height the secondary. */
	public static void relayout(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// A view that has not been added yet has no params and is left alone; any view that has
		// params must implement BehaviorHost.
		if (lp == null) return;
		DragBehavior b = ((BehaviorHost) v).getBehavior();
		lp.width = (int) b.getPrimarySize();
		lp.height = (int) b.getSecondarySize();
		v.setLayoutParams(lp);
	}

	public void shiftSide(int side, float amount) {
		// Only the size counts, so -0.4 and 0.4 tint alike, and 2.5 is capped at 1.
		sides[side] = Math.min(1, Math.abs(amount));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			ViewGroup.LayoutParams lp = c.getLayoutParams();
			c.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			LayoutParams lp = (LayoutParams) c.getLayoutParams();
			int w = c.getMeasuredWidth(), h = c.getMeasuredHeight();
			// An x of 100 with a width of 40 gives left 80 and right 120; with a width of 41,
			// right is 121.
			c.layout(lp.x - w / 2, lp.y - h / 2, lp.x - w / 2 + w, lp.y - h / 2 + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int w = getWidth(), h = getHeight();
		// The tint reaches at most an eighth of the shorter side. On 800×480 with a strength of
		// 0.5, band is 60, depth is 30 and alpha is 80.
		float band = Math.min(w, h) / 8f;
		for (int s = 0; s < 4; s++) {
			if (sides[s] <= 0) continue;
			sidePaint.setAlpha((int) (sides[s] * 160));
			float d = band * sides[s];
			if (s == 0) canvas.drawRect(0, 0, w, d, sidePaint);
			else if (s == 1) canvas.drawRect(0, h - d, w, h, sidePaint);
			else if (s == 2) canvas.drawRect(0, 0, d, h, sidePaint);
			else canvas.drawRect(w - d, 0, w, h, sidePaint);
		}
	}
}
