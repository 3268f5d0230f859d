/*
 * Circular camera-style control with three looks chosen by btn_type. The focus look is a ring that
 * shows rotating arcs while focusing. The photo and record looks are filled discs with a pressed
 * highlight, and the record look adds a square while recording. setFocusing starts SpinAnimation
 * or SpinStopAnimation; both write angle and redraw, and onDraw reads angle, focusing and
 * unfocusing. Sizing comes from BaseDragView's square behavior, and the settings carry
 * show_circle, btn_type and zoom.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.garbelio.table.BindingTable;
import com.garbelio.table.CameraDescriptor;
import com.garbelio.table.ColumnFactory;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsSavable;

public final class RoundButton extends BaseDragView implements ControlType, SettingsLoadable, SettingsSavable {

	public RoundButton(Context context) {
		super(context);
		borderPaint = new Paint();
		borderPaint.setColor(0xFFCCCCCC);
		borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3 , metrics));
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Style.STROKE);
		focusPaint = new Paint(borderPaint);
		focusPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2 , metrics));
		focusDarkPaint = new Paint(focusPaint);
		focusDarkPaint.setColor(0xFF22FF22);
		fillPaint = new Paint();
		fillPaint.setColor(0xCC222222);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		recordPaint = new Paint(fillPaint);
		recordPaint.setColor(0xFFCCCCCC);
		centerStrokePaint = new Paint();
		centerStrokePaint.setColor(0xFF000000);
		centerStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		centerStrokePaint.setStyle(Style.STROKE);
		pressedFillPaint = new Paint();
		pressedFillPaint.setColor(0x33FF0000);
		pressedFillPaint.setStyle(Style.FILL);
		pressedFillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		pressedPaint = new Paint(pressedFillPaint);
		pressedPaint .setColor(0xFFff0000);
		pressedDarkPaint = new Paint(pressedPaint);
		pressedDarkPaint.setColor(0xFF33B5E5);
		highlightPaint = new Paint(pressedFillPaint);
		highlightPaint.setColor(0x3333B5E5);
		setClickable(true);
	}
	public final static CameraDescriptor typeTag = ColumnFactory.create();
	final int focusIndex = 0, photoIndex = 1, recIndex = 2;
	/**
	 * Translates between btn_type names and indices. focusIndex, photoIndex and recIndex depend on
	 * the names staying in the order focus, photo, rec.
	 */
	BindingTable typeMap = BindingTable.create(null, new Object[]{"focus", "photo", "rec"}, new CameraDescriptor[]{typeTag});
	boolean recording = false, showCircle = true;
	int type;
	@Override
	public final void loadSettings(SettingsMap settings) {
		showCircle = settings.get("show_circle", showCircle);
		behavior.loadSettings(settings);
		type = typeMap.indexOf(settings.getString("btn_type", ""), typeTag);
		// A -1 lookup result falls back to the focus look.
		if( type == -1) type = focusIndex;
		CenteredAbsoluteLayout.relayout(this);
	}
	@Override
	public final String getType() {
		return "round";
	}
	@Override
	public final void saveSettings(SettingsMap settings) {
		settings.set("show_circle", showCircle);
		// Stores the name rather than the index, so the value reads back through the same lookup
		// in loadSettings.
		settings.put("btn_type", (String)typeMap.valueAt(type, typeTag));
		behavior.saveSettings(settings);
	}
	@Override
	public final SettingsMap getSettings() {
		return behavior.settings;
	}
	Paint borderPaint, focusPaint, focusDarkPaint, fillPaint, pressedFillPaint, centerStrokePaint, pressedPaint, pressedDarkPaint, highlightPaint, recordPaint;
	RectF arcBounds = new RectF();
	float startAngle = 0, angle = 0;
	/**
	 * Draws a radial segment from radius r1 to r2 at the given angle in degrees. Screen y points
	 * down, so 90 points straight below the centre.
	 */
	private static void drawTick(Canvas c, float cx, float cy, float r1, float r2, float angle, Paint p) {
		angle = (float)(angle * Math.PI / 180);
		c.drawLine((float)Math.cos(angle)*r1+cx, (float)Math.sin(angle)*r1+cy, cx + (float)Math.cos(angle)*r2, cy + (float)Math.sin(angle)*r2, p);
	}
	boolean focusing = false, unfocusing = false;
	Animation focusAnimation = new SpinAnimation(this), unfocusAnimation = new SpinStopAnimation(this);
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint res = null;
		if(type == focusIndex) {
			float width = this.getWidth();
			float height = this.getHeight();
			float cx =  width/2, cy = height/2;
			// The outline stays visible during either animation even when show_circle is off. It
			// is inset by the stroke width so the edge does not clip it.
			if( showCircle || focusing || unfocusing) canvas.drawCircle(cx, cy, width/2-borderPaint.getStrokeWidth(), borderPaint);
			if( focusing || unfocusing) {
				// Two opposite 60° arcs, with a tick at each arc end, rotate with angle. Ticks run
				// from the arc radius out to a third of the width: in a 90px view the arcs sit at
				// radius 22.5 and the ticks end at 30.
				float innerR = width/4, outerR = 3*width/9;
				res = focusing ? focusPaint : focusDarkPaint;
				arcBounds.set(width/4, height/4, width * 3 /4, height * 3/ 4);
				
				canvas.drawArc(arcBounds, angle - 30, 60, false, res);
				canvas.drawArc(arcBounds, angle + 180 - 30, 60, false, res);
				
				drawTick(canvas, cx, cy, innerR, outerR, angle - 30, res);
				drawTick(canvas, cx, cy, innerR, outerR, angle + 30, res);
				drawTick(canvas, cx, cy, innerR, outerR, angle + 180 - 30, res);
				drawTick(canvas, cx, cy, innerR, outerR, angle + 180 + 30, res);
			}
		}
		else {
			Paint dec = null;
			if( type == recIndex ) {
				res = pressedFillPaint;
				dec = pressedPaint;
			} else if( type == photoIndex ) {
				res = highlightPaint;
				dec = pressedDarkPaint;
			}
			// getWidth()/2 is integer division, so a 151px view gives r = 75. The circles are
			// centred at (r, r), which fits the square size BaseBehavior reports.
			float r = this.getWidth()/2;
			centerStrokePaint.setStrokeWidth(r/8);
			canvas.drawCircle(r, r, r, fillPaint);
			// The 3/4-radius highlight appears only while pressed and uses the type's fill paint.
			if(isPressed()) canvas.drawCircle(r, r, 3*r/4, res);
			canvas.drawCircle(r, r, r/2, dec);
			canvas.drawCircle(r, r, r/2, centerStrokePaint);
			float fl = r/4;
			// The square reaches r/4 each way from the centre, so r = 60 gives a 30px square.
			if(recording) canvas.drawRect(r-fl, r-fl, r+fl, r+fl, recordPaint);
		}
	}
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// super runs first on every event, so View's click handling still sees it. DOWN and MOVE
		// return true to keep receiving the gesture. UP clears the pressed look and returns the
		// parent's result.
		final boolean parent = super.onTouchEvent(event);
		switch( action ) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				postInvalidate();
				return true;
			case MotionEvent.ACTION_MOVE: 
				return true;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				postInvalidate();
				break;
		}
		return parent;
	}
	public final void setFocusing(boolean value) {
		// Entered on every true and on a change to false. When not focusing, it resets angle,
		// cancels any running stop animation and starts the 6s spin. When already focusing, it
		// saves angle as startAngle and starts the 400ms ease back to 0.
		if( ( value == true ) || ( this.focusing != value ) ) {
			if( ! this.focusing ) {
				angle = 0;
				focusAnimation.setDuration(6000);
				unfocusing = false;
				this.clearAnimation();
				this.startAnimation(focusAnimation);
			}
			else {
				startAngle = angle;
				unfocusing = true;
				this.startAnimation(unfocusAnimation);
			}
			this.focusing = value;
		}
	}
	public final void setVideoRecording(boolean recording) {
		this.recording = recording;
		postInvalidate();
	}
}
