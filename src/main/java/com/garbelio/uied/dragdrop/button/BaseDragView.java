/*
 * Plain View that hosts a BaseBehavior and draws only the drag overlay. RoundButton calls this
 * onDraw first and then paints its circles on top.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.garbelio.uied.dragdrop.BehaviorHost;
import com.garbelio.uied.dragdrop.DragBehavior;

public class BaseDragView extends View implements BehaviorHost {
	public BaseDragView(Context context) {
		super(context);
		baseSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
	}
	float baseSize = 30;
	DragBehavior behavior = new BaseBehavior(this);
	/**
	 * Field initializers run after super(context) and before the constructor body, so metrics is
	 * ready when baseSize is converted from 50dp.
	 */
	DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	@Override
	public final DragBehavior getBehavior() {
		return behavior;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		DragOverlay.drawOverlay(behavior, canvas);
	}
}
