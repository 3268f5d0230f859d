/*
 * Gives CenteredAbsoluteLayout.relayout the behavior that supplies a view's size.
 */
package com.garbelio.uied.dragdrop;

/**
 * A view whose drag state lives in a DragBehavior.
 */
public interface BehaviorHost {
	DragBehavior getBehavior();
}
