/*
 * Reuses the stock horizontal SeekBar for drawing and tracking, and turns it on its side when
 * vertical. Measurement and size changes reach the superclass with width and height swapped, and
 * onDraw rotates the canvas. onTouchEvent maps touches back onto the horizontal axis itself and
 * never calls the stock touch handling, so changeListener gets its start, change and stop calls
 * only from here.
 */
package com.garbelio.uied;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.garbelio.uied.dragdrop.button.FlipSettings;

/**
 * SeekBar that runs upward when orientation.vertical is set and in the other direction when
 * orientation.flipped is set. User changes go to changeListener. A passive bar ignores touches,
 * so the layout editor can drag it.
 */
public class VerticalSeekBar extends SeekBar {
	public FlipSettings orientation = new FlipSettings();
	public SeekBar.OnSeekBarChangeListener changeListener;
	boolean passive;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
	}

	@Override
	protected synchronized void onMeasure(int w, int h) {
		if (orientation.vertical) {
			// The bar is measured as if it were horizontal, then its width and height are swapped
			// back.
			super.onMeasure(h, w);
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		} else super.onMeasure(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (orientation.vertical) super.onSizeChanged(h, w, oldh, oldw);
		else super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		if (orientation.vertical) {
			// Rotated +90°, the start of the bar is at the top; rotated -90°, it is at the bottom.
			if (orientation.flipped) {
				canvas.rotate(90);
				canvas.translate(0, -getWidth());
			} else {
				canvas.rotate(-90);
				canvas.translate(-getHeight(), 0);
			}
		} else if (orientation.flipped) {
			canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
		}
		super.onDraw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false passes the touch on to the parent instead.
		if (passive || !isEnabled()) return false;
		float len = orientation.vertical ? getHeight() : getWidth();
		// In vertical mode the bottom is 0. With a height of 200, padding of 10 on each side and y
		// of 50, pos is 150 and track is 180. Then f is (150-10)/180 ≈ 0.78, so a max of 100 gives
		// 78.
		float pos = orientation.vertical ? len - event.getY() : event.getX();
		if (orientation.flipped) pos = len - pos;
		float track = len - getPaddingLeft() - getPaddingRight();
		float f = track <= 0 ? 0 : (pos - getPaddingLeft()) / track;
		int progress = Math.round(getMax() * Math.max(0, Math.min(1, f)));
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (changeListener != null) changeListener.onStartTrackingTouch(this);
			setUserProgress(progress);
			break;
		case MotionEvent.ACTION_MOVE:
			setUserProgress(progress);
			break;
		case MotionEvent.ACTION_UP:
			setUserProgress(progress);
			// fall through
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			if (changeListener != null) changeListener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	private void setUserProgress(int progress) {
		// Unchanged values are dropped, so moves within one step don't call the listener again.
		if (progress == getProgress()) return;
		setProgress(progress);
		if (changeListener != null) changeListener.onProgressChanged(this, progress, true);
	}
}
