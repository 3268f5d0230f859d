/*
 * TextView placed as a draggable label. loadSettings sets the caption, the zoom that TextBehavior
 * turns into font size, and the FlipSettings orientation, then asks for a relayout; saveSettings
 * stores the zoom and orientation. Like DragButton, it measures with the axes swapped when
 * vertical. It then draws its own text layout rotated by 90°, -90° or 180°, followed by the drag
 * overlay.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.TextView;

import com.garbelio.uied.dragdrop.BehaviorHost;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.uied.dragdrop.DragBehavior;
import com.garbelio.webcam.R;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsSavable;
import com.garbelio.webcam.utils.CheatUtils;

public final class TextControl extends TextView implements BehaviorHost, ControlType, SettingsLoadable, SettingsSavable {
	@Override
	public final DragBehavior getBehavior() {
		return behavior;
	}
	@Override
	public final void loadSettings(SettingsMap settings) {
		// The caption is evaluated by CheatUtils.expandWithSampleValues. The test_button string is
		// the default.
		setText(CheatUtils.expandWithSampleValues(settings.getString("caption", getContext().getString(R.string.test_button))));
		// Loading the zoom calls TextBehavior.setScale, which resizes the font from baseTextSize.
		behavior.loadSettings(settings);
		orientation.load(settings);
		CenteredAbsoluteLayout.relayout(this);
	}
	@Override
	public final String getType() {
		return "text";
	}
	@Override
	public final void saveSettings(SettingsMap settings) {
		behavior.saveSettings(settings);
		orientation.save(settings);
	}
	@Override
	public final SettingsMap getSettings() {
		return behavior.settings;
	}
	private int getBoxHeight() {
		// For vertical text, the view's width is the height available to the text lines.
		int boxHeight = this.getExtendedPaddingTop() + this.getExtendedPaddingBottom();
		if( orientation.vertical ) 
			boxHeight = this.getMeasuredWidth() - boxHeight;
		else
			boxHeight = this.getMeasuredHeight() - boxHeight;
		return boxHeight;
	}
	public TextControl(Context context) {
		super(context);
		// Captures the default text size as the zoom-1 base. It runs after the field initializers,
		// so it replaces the default of 0.
		baseTextSize = this.getTextSize();
	}
	float baseTextSize = 0;
	FlipSettings orientation = new FlipSettings();
	DragBehavior behavior = new TextBehavior(this);
	/**
	 * TOP, or text that overflows the box, gives 0. An 80px box with 20px of text gives 60 for
	 * BOTTOM and 30 for centre.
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
			// Vertical text is measured as if upright with the specs exchanged, then the result is
			// swapped, so 150x40 upright becomes 40x150.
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
        // TextView.onDraw is bypassed, so the current text colour and drawable state are copied
        // into the paint by hand.
        final TextPaint textPaint = this.getPaint();
        final int color = this.getCurrentTextColor();
        textPaint.setColor(color);
        textPaint.drawableState = this.getDrawableState();
        // draw the text on the canvas after adjusting for gravity
        Layout layout = this.getLayout();
        if( layout == null ) return;
        canvas.save();
    	// Vertical text is translated and rotated so it runs up the view, or down it when flipped.
    	// Horizontal flipped text turns 180° in place.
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
        DragOverlay.drawOverlay(behavior, canvas);
        canvas.restore();
	}
}
