/*
 * Button used as a draggable control that lays out and paints its own caption, either upright,
 * turned a quarter turn, or upside down according to FlipSettings. loadSettings reads the aspect,
 * caption, zoom and orientation from a SettingsMap, then asks for a relayout. ButtonBehavior turns
 * the aspect, zoom and the 50dp dimension into the box size. When the button is vertical,
 * measuring swaps the axes so the text layout is built upright and then rotated in onDraw.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.garbelio.uied.dragdrop.BehaviorHost;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.uied.dragdrop.DragBehavior;
import com.garbelio.webcam.R;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsSavable;
import com.garbelio.webcam.utils.CheatUtils;

public final class DragButton extends Button implements BehaviorHost, ControlType, SettingsLoadable, SettingsSavable {
	@Override
	public final DragBehavior getBehavior() {
		return behavior;
	}
	DisplayMetrics metrics;
	float dimension = 30;
	FlipSettings orientation = new FlipSettings();
	public DragButton(Context context) {
		super(context);
		metrics = this.getResources().getDisplayMetrics();
		dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
	}
	/**
	 * Two-digit code that ButtonBehavior reads: 11 is one base unit each way, while 21 is twice as
	 * wide as it is tall.
	 */
	int aspect = 11;
	@Override
	public final void loadSettings(SettingsMap settings) {
		aspect = settings.get("aspect", aspect);
		// The caption passes through CheatUtils.expandWithSampleValues before it is shown. The
		// test_button string is the default.
		setText(CheatUtils.expandWithSampleValues(settings.getString("caption", getContext().getString(R.string.test_button))));
		// Runs after aspect is read and before the relayout, so the new zoom and settings map are
		// in place when sizes are read again.
		behavior.loadSettings(settings);
		orientation.load(settings);
		CenteredAbsoluteLayout.relayout(this);
	}
	@Override
	public final String getType() {
		return "button";
	}
	@Override
	public final void saveSettings(SettingsMap settings) {
		settings.set("aspect", aspect);
		behavior.saveSettings(settings);
		orientation.save(settings);
	}
	@Override
	public final SettingsMap getSettings() {
		return behavior.settings;
	}
	/**
	 * When the button is vertical, the text lines stack across the view's width, so the measured
	 * width minus padding is the room for them.
	 */
	private int getBoxHeight() {
		int boxHeight = this.getExtendedPaddingTop() + this.getExtendedPaddingBottom();
		if( orientation.vertical ) 
			boxHeight = this.getMeasuredWidth() - boxHeight;
		else
			boxHeight = this.getMeasuredHeight() - boxHeight;
		return boxHeight;
	}
	DragBehavior behavior = new ButtonBehavior(this);
	/**
	 * Applies gravity by hand for the custom draw. TOP, or text taller than the box, gives 0. With
	 * a 100px box and 40px of text, BOTTOM gives 60 and centre gives 30. If gravity is not TOP,
	 * the layout must be non-null.
	 */
	final int getVerticalOffset() {
        final int gravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        final Layout layout = this.getLayout();
        int voffset = 0;
        if( gravity != Gravity.TOP ) {
			int boxHeight = getBoxHeight();
            final int textHeight = layout.getHeight();
            	if( textHeight < boxHeight ) {
                if( gravity == Gravity.BOTTOM )
                    voffset = boxHeight - textHeight;
                else // (gravity == Gravity.CENTER_VERTICAL)
                    voffset = (boxHeight - textHeight) >> 1;
            }
        }
        return voffset;
    }
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		if( orientation.vertical ) super.onSizeChanged(h, w, oldh, oldw);
		else super.onSizeChanged(w, h, oldw, oldh);
	}
	@Override
	protected final void onMeasure(int w, int h) {
		synchronized( this ) {
			// Measures with the width and height specs exchanged, then swaps the result, so text
			// needing 200x60 upright reserves 60x200 on screen.
			if( orientation.vertical ) {
				super.onMeasure(h, w);
				setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
			}
			else {
				super.onMeasure(w, h);
				setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
			}
		}
	}
	@Override
	protected final void onDraw(Canvas canvas) {
        // TextView's onDraw is not called, so the text colour and drawable state are copied into
        // the paint here.
        final TextPaint textPaint = this.getPaint();
        final int color = this.getCurrentTextColor();
        textPaint.setColor(color);
        textPaint.drawableState = this.getDrawableState();
        // draw the text on the canvas after adjusting for gravity
        Layout layout = this.getLayout();
        if( layout == null ) return;
        canvas.save();
    	// Unflipped vertical text rotates -90° about the bottom-left corner, so it reads upward.
    	// Flipped vertical text moves to the right edge and rotates 90°, so it reads downward.
    	// Flipped horizontal text turns 180° about the centre.
    	if( orientation.vertical ) {
    		if( orientation.flipped ) {
    			canvas.translate(getWidth(), 0);
    			canvas.rotate(90);
    		}
    		else { 
    			canvas.translate(0, getHeight());
    			canvas.rotate(-90);
    		}
    	} else if( orientation.flipped ) {
    		canvas.rotate(180, getWidth() / 2, getHeight() / 2);
    	}
        canvas.translate(this.getCompoundPaddingLeft(), this.getExtendedPaddingTop() + getVerticalOffset());
        layout.draw(canvas);
        // getClipBounds is read in the rotated coordinates, so the tint still covers the whole
        // view; restore then undoes the transform.
        DragOverlay.drawOverlay(behavior, canvas);
        canvas.restore();
	}
}
