/*
 * A Button that hands out its own ButtonDragListener as its drop handler, so drag events set the
 * highlighted flag. onDraw then fills the current clip area with DragOverlay.passivePaint.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.garbelio.uied.dragdrop.DropHandler;
import com.garbelio.uied.dragdrop.DropHandlerProvider;
import com.garbelio.uied.dragdrop.ViewVisitor;

public final class HighlightButton extends Button implements DropHandlerProvider {
	/**
	 * Receives the dropped view; while it is null, a drop only clears the highlight.
	 */
	public ViewVisitor dropHandler;

	DisplayMetrics displayMetrics;
	DropHandler dragListener;

	public HighlightButton(Context context) {
		super(context);			
		dragListener = new ButtonDragListener(this);
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	boolean highlighted = false;
	
	@Override
	public final DropHandler getDropHandler() {
		return this.dragListener;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (highlighted) {
			canvas.drawRect(canvas.getClipBounds(), DragOverlay.passivePaint);
		}
		// The rectangle is painted before super.onDraw so the button's text is drawn on top of the
		// highlight.
		super.onDraw(canvas);
	}

}
