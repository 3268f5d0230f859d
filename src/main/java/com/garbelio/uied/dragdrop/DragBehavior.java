/*
 * Holds the drag-editor state every control shares: the selected, active and passive flags, a zoom
 * scale, and the settings map the control was last loaded from. Each flag setter calls
 * notifyChanged so the owning view redraws its overlay, and subclasses turn the scale into sizes.
 */
package com.garbelio.uied.dragdrop;

import android.graphics.PointF;

import com.garbelio.webcam.settings.SettingsLoadable;
import com.garbelio.webcam.settings.SettingsMap;
import com.garbelio.webcam.settings.SettingsSavable;

public abstract class DragBehavior implements SizeProvider, SettingsLoadable, SettingsSavable {
	protected PointF offset = new PointF();
	public boolean selected;
	protected boolean active = false, passive = false;
	public SettingsMap settings = new SettingsMap();
	public float scale = 3;
	public final PointF getOffset() {
		return offset;
	}
	protected abstract void notifyChanged();
	public void setScale(float scale) {
		// Scale never drops below 1, so a stored zoom of 0.5 or 0 becomes 1.
		this.scale = Math.max(scale, 1);
	}
	public final void setOffset(float x, float y) {
		this.offset.set(x,y);
	}
	@Override
	public final void loadSettings(SettingsMap settings) {
		// Keeps a reference to the caller's map, so later getSettings and commit calls work on
		// that same map.
		this.settings = settings;
		// The current scale is the default, so a map without a zoom key keeps the existing value.
		scale = settings.get("zoom", scale);
		setScale(scale);
	}
	public final void setActive(boolean value) {
		active = value;
		notifyChanged();
	}
	@Override
	public final void saveSettings(SettingsMap settings) {
		// Writes into the given map, which need not be the one held in settings.
		settings.set("zoom", scale);
	}
	public final void setPassive(boolean value) {
		passive = value;
		notifyChanged();
	}
	public final boolean isActive() {
		return active;
	}
	public final void setSelected(boolean selected) {
		this.selected = selected;
		notifyChanged();
	}
	
	public final boolean isPassive() {
		return passive;
	}
	@Override
	public final SettingsMap getSettings() {
		return settings;
	}
	boolean dirty = false;
}
