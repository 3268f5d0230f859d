package com.garbelio.uied.dragdrop;

import com.garbelio.webcam.settings.SettingsLoadable;

public abstract interface ControlType extends SettingsLoadable {
	/**
	 * The key returned here matches the names ViewFactory.create accepts: "text", "button",
	 * "seekbar" and "round".
	 */
	abstract String getType();
}
