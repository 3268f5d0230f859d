/*
 * Tints a control's whole clip area with a translucent colour that shows its drag state. Passive
 * takes precedence over active, and active over selected, so at most one tint is drawn.
 */
package com.garbelio.uied.dragdrop.button;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garbelio.uied.dragdrop.DragBehavior;

public final class DragOverlay {
	static Paint selectedPaint = new Paint(), passivePaint = new Paint(), activePaint = new Paint();
	static {
		selectedPaint.setColor(0x4FAAAAAA);
		passivePaint.setColor(0x4FAA4444);
		activePaint.setColor(0x4FAAAA44);
	}
	public static final void drawOverlay(DragBehavior behavior, Canvas c) {
		if( behavior.isPassive() ) c.drawRect(c.getClipBounds(), passivePaint);
		else if( behavior.isActive() ) c.drawRect(c.getClipBounds(), activePaint);
		else if( behavior.selected ) c.drawRect(c.getClipBounds(), selectedPaint);
	}
}
