/*
 * Works in two steps: onEvent accepts only Focus or null events and records whether Focus reads
 * "on", and onStateChanged later pushes that flag to the button.
 */
package com.garbelio.webcam;

import com.garbelio.uied.dragdrop.button.RoundButton;
import com.garbelio.webcam.utils.CameraSettings;

/** Spins a focus button while the camera reports its Focus setting as "on". */
final class FocusBinding implements StateListener {
	final Rolling owner;
	final RoundButton button;
	boolean focusing;

	FocusBinding(Rolling r, RoundButton button) {
		this.owner = r;
		this.button = button;
	}

	@Override
	public final boolean onEvent(Object value, CameraParameterKey event) {
		if (event != null && event != CameraParameterKey.Focus)
			return false;
		// Any text other than "on", null included, stops the spin.
		focusing = "on".equals(((CameraSettings) value).getValueText(owner, CameraParameterKey.Focus));
		return true;
	}

	@Override
	public final void onStateChanged() {
		button.setFocusing(focusing);
	}
}
