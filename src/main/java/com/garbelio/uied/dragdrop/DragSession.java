/*
 * Two-call contract for starting and stopping a drag interaction.
 */
package com.garbelio.uied.dragdrop;

public interface DragSession {
	void start();
	void stop();
}
