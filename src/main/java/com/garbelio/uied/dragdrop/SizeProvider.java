/*
 * Reports an object's two extents, which the behaviors derive from scale and base sizes.
 */
package com.garbelio.uied.dragdrop;

public interface SizeProvider {
	abstract float getPrimarySize();
	abstract float getSecondarySize();
}
