/*
 * Hosts a VerticalSeekBar in the drag editor. The inherited orientation and a SeekBarBehavior's
 * zoom are loaded and saved through one SettingsMap. The behavior sizes the control from the bar's
 * natural length and a 50dp dimension.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.garbelio.uied.VerticalSeekBar;
import com.garbelio.uied.dragdrop.BehaviorHost;
import com.garbelio.uied.dragdrop.CenteredAbsoluteLayout;
import com.garbelio.uied.dragdrop.ControlType;
import com.garbelio.uied.dragdrop.DragBehavior;
import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsSavable;

public final class SeekBarControl extends VerticalSeekBar implements BehaviorHost, ControlType, SettingsLoadable, SettingsSavable {
	@Override
	public final DragBehavior getBehavior() {
		return behavior;
	}
	DisplayMetrics metrics;
	float dimension = 30;
	@Override
	public final void loadSettings(SettingsMap settings) {
		// Orientation loads before the zoom and the relayout, so SeekBarBehavior picks the right
		// axis when sizes are read.
		super.orientation.load(settings);
		behavior.loadSettings(settings);
		CenteredAbsoluteLayout.relayout(this);
		postInvalidate();
	}
	@Override
	public final String getType() {
		return "seekbar";
	}
	@Override
	public final void saveSettings(SettingsMap settings) {
		super.orientation.save(settings);
		behavior.saveSettings(settings);
	}
	@Override
	public final SettingsMap getSettings() {
		return behavior.settings;
	}
	public SeekBarControl(Context context) {
		super(context);
		metrics = this.getResources().getDisplayMetrics();
		dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
		// A MeasureSpec of 0 is UNSPECIFIED with size 0, so this records the bar's natural height.
		// It runs after the field initializers, so it replaces the default of 30.
		this.measure(0, 0);
		measuredLength = this.getMeasuredHeight();
	}
	float measuredLength = 30;
	DragBehavior behavior = new SeekBarBehavior(this);

	@Override
	protected final void onDraw(Canvas canvas) {
		// The overlay is painted first, so the seek bar draws over the tint.
		DragOverlay.drawOverlay(behavior, canvas);
		super.onDraw(canvas);
	}
}
