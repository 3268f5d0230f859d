/*
 * Holds a button's two flip flags and saves them to a Store under "flipped" and "vertical". Each
 * flag reads as false when its key is absent.
 */
package com.garbelio.uied.dragdrop.button;

import com.garbelio.webcam.data.Persistable;
import com.garbelio.webcam.data.Store;

public final class FlipSettings implements Persistable {

	public boolean flipped;
	public boolean vertical;

	@Override
	public final void load(Store store) {
		flipped = store.getBool("flipped", false);
		vertical = store.getBool("vertical", false);		
	}
	
	@Override
	public final void save(Store store) {
		store.putBool("flipped", flipped);
		store.putBool("vertical", vertical);
	}
	
}
