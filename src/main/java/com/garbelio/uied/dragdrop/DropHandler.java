package com.garbelio.uied.dragdrop;

import android.view.View;

public abstract class DropHandler implements SizeProvider {
	/**
	 * Returns false for every event type and view unless a subclass overrides it.
	 */
	public boolean onDrop(int eventType, View view) { return false; }
}
