/*
 * Single-method callback run when a deferred step finishes, as CheckBoxUndoCallback does.
 */
package com.garbelio.uied;

public interface Callback {
	public void onDone();
}
