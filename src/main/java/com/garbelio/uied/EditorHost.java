/*
 * Bundles the editor activity, held as a plain Context, with its canvas, so listeners reach both
 * through one object.
 */
package com.garbelio.uied;

import android.content.Context;

/**
 * What the editor's listeners share: the editor activity as their context, and the canvas they act
 * on, which leads back to the editor.
 */
final class EditorHost {
	final Context context;
	final EditorCanvas screen;

	EditorHost(UiEditor editor, EditorCanvas screen) {
		this.context = editor;
		this.screen = screen;
	}
}
