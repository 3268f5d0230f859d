/*
 * Intercepts touches at dispatch, so a control under the first finger is captured before its
 * children see the event. One gesture's state lives in fields: dragged, the last finger position
 * for incremental moves, the pinch baseline, the drag origin, and the drop handler under the
 * finger. endDrag resets all of it and must end every captured gesture, so the behavior is
 * deactivated and the session stopped.
 */
package com.garbelio.uied;

import android.view.MotionEvent;
import android.view.View;

import com.garbelio.uied.dragdrop.BehaviorHost;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.DragBehavior;
import com.garbelio.uied.dragdrop.DragSession;
import com.garbelio.uied.dragdrop.DropHandler;
import com.garbelio.uied.dragdrop.DropHandlerProvider;

/**
 * The layout editor's canvas. A finger that lands on a control drags it, a second finger scales
 * it, and letting go over a page button hands the control to that button. Touches elsewhere go
 * on to the page buttons and the page swipe.
 */
final class EditorCanvas extends CenteredAbsoluteLayout {
	final UiEditor editor;
	/**
	 * Optional. It is started when a control is captured and stopped in endDrag.
	 */
	DragSession session;
	View dragged;
	DropHandler target;
	View targetView;
	float lastX, lastY, startDistance, startScale;
	int startX, startY;

	EditorCanvas(UiEditor editor) {
		super(editor);
		this.editor = editor;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Only visible BehaviorHost children count. A miss sends the whole gesture to normal
			// dispatch, because later events check dragged as well.
			dragged = controlAt(ev.getX(), ev.getY());
			if (dragged == null) return super.dispatchTouchEvent(ev);
			// Marks only the captured control as selected and clears every other one.
			for (int i = 0; i < getChildCount(); i++)
				if (getChildAt(i) instanceof BehaviorHost) ((BehaviorHost) getChildAt(i)).getBehavior().setSelected(getChildAt(i) == dragged);
			behavior().setActive(true);
			lastX = ev.getX();
			lastY = ev.getY();
			// The origin is kept so a control dropped on a page button can be put back.
			startX = ((LayoutParams) dragged.getLayoutParams()).x;
			startY = ((LayoutParams) dragged.getLayoutParams()).y;
			if (session != null) session.start();
			return true;
		}
		if (dragged == null) return super.dispatchTouchEvent(ev);
		switch (action) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pinch is measured against this baseline. If fingers 100 px apart move to 150 px
			// with startScale 1, the scale becomes 1.5.
			startDistance = distance(ev);
			startScale = behavior().scale;
			break;
		case MotionEvent.ACTION_MOVE:
			// A startDistance of 0, set when a finger lifts, stops scaling, and division by zero,
			// until a new second finger lands.
			if (ev.getPointerCount() > 1 && startDistance > 0) {
				behavior().setScale(startScale * distance(ev) / startDistance);
				relayout(dragged);
			} else if (ev.getPointerCount() == 1) {
				LayoutParams lp = (LayoutParams) dragged.getLayoutParams();
				// Each event's offset is truncated to whole pixels before it is added.
				lp.x += (int) (ev.getX() - lastX);
				lp.y += (int) (ev.getY() - lastY);
				dragged.setLayoutParams(lp);
				lastX = ev.getX();
				lastY = ev.getY();
				// Drop targets are tested at the finger position, not at the control's position.
				trackTarget(ev.getX(), ev.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			startDistance = 0;
			// The finger left on the screen keeps dragging from where it is now.
			int left = ev.getActionIndex() == 0 ? 1 : 0;
			// The event still includes the lifting pointer, so the other index is valid here.
			lastX = ev.getX(left);
			lastY = ev.getY(left);
			break;
		case MotionEvent.ACTION_UP:
			// Kept before endDrag clears the fields.
			View v = dragged;
			DropHandler t = target;
			// endDrag sends the target 2 first, then it gets 3 below, after the control is moved
			// back.
			endDrag();
			if (t != null) {
				// A control handed to a page button goes back to where its drag began.
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				lp.x = startX;
				lp.y = startY;
				v.setLayoutParams(lp);
				t.onDrop(3, v);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel ends the drag without a drop, and the control stays where it was moved.
			endDrag();
			break;
		}
		return true;
	}

	/** Ends any drag in progress and clears the edge hints. */
	void endDrag() {
		// A target under the finger is told 2 before it is forgotten.
		if (target != null) target.onDrop(2, dragged);
		target = null;
		targetView = null;
		if (dragged != null) {
			behavior().setActive(false);
			dragged = null;
			if (session != null) session.stop();
		}
		// The four inherited edge-hint values are zeroed and the view is redrawn without them.
		for (int s = 0; s < 4; s++) sides[s] = 0;
		invalidate();
	}

	private DragBehavior behavior() {
		// The cast holds because controlAt only returns BehaviorHost views.
		return ((BehaviorHost) dragged).getBehavior();
	}

	private static float distance(MotionEvent ev) {
		// Uses pointers 0 and 1 only, so a third finger does not affect the pinch.
		return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
	}

	/** The topmost control under the point, or null. */
	private View controlAt(float x, float y) {
		// Walks children in reverse, so the one drawn last, on top, wins.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View c = getChildAt(i);
			if (c instanceof BehaviorHost && c.getVisibility() == VISIBLE && c.getLeft() <= x && x < c.getRight()
					&& c.getTop() <= y && y < c.getBottom())
				return c;
		}
		return null;
	}

	/** Tells drop targets when the finger enters (0) or leaves (2) them. */
	private void trackTarget(float x, float y) {
		View hit = null;
		DropHandler handler = null;
		for (int i = getChildCount() - 1; i >= 0 && hit == null; i--) {
			View c = getChildAt(i);
			if (!(c instanceof DropHandlerProvider)) continue;
			DropHandler h = ((DropHandlerProvider) c).getDropHandler();
			LayoutParams lp = (LayoutParams) c.getLayoutParams();
			// The hit box is centred on lp.x and lp.y. A primary size of 100 accepts points up to
			// 50 px to either side, and the secondary size does the same vertically.
			if (Math.abs(x - lp.x) * 2 <= h.getPrimarySize() && Math.abs(y - lp.y) * 2 <= h.getSecondarySize()) {
				hit = c;
				handler = h;
			}
		}
		// Nothing is sent while the finger stays over the same view, or over none.
		if (hit == targetView) return;
		// The old target is told it was left before the new one is told it was entered.
		if (target != null) target.onDrop(2, dragged);
		target = handler;
		targetView = hit;
		if (target != null) target.onDrop(0, dragged);
	}
}
