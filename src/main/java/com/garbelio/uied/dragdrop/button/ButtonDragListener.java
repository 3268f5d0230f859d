/*
 * Turns drag events on a HighlightButton into highlight changes. Entering sets the highlight, and
 * leaving or dropping clears it and redraws the button. A drop also hands the dragged view to the
 * button's dropHandler visitor when one is set. Sizes are read from the button's layout params.
 */
package com.garbelio.uied.dragdrop.button;

import android.view.View;

import com.garbelio.uied.dragdrop.DropHandler;

final class ButtonDragListener extends DropHandler {
	final HighlightButton button;

	ButtonDragListener(HighlightButton button) {
		this.button = button;
	}

	// Event types: 0 = drag entered, 2 = drag left, 3 = dropped
	@Override
	public final boolean onDrop(int eventType, View view) {
		if (eventType == 0) {
			button.highlighted = true;
			button.invalidate();
		} else if (eventType == 2) {
			button.highlighted = false;
			button.invalidate();
		} else if (eventType == 3) {
			button.highlighted = false;
			button.invalidate();
			if (eventType == 3) {
				if (button.dropHandler != null) {
					button.dropHandler.visit(view);
				}
			}
		}
		// Every event code, including unhandled ones such as 1, returns true.
		return true;
	}

	@Override
	public final float getPrimarySize() {
		// This is the raw layout width, which can be a negative constant such as MATCH_PARENT
		// rather than a pixel count.
		return button.getLayoutParams().width;
	}

	@Override
	public final float getSecondarySize() {
		return button.getLayoutParams().height;
	}

}
