/*
 * Lets an object expose its DropHandler through a single getter.
 */
package com.garbelio.uied.dragdrop;

public abstract interface DropHandlerProvider {
	abstract DropHandler getDropHandler();
}
