/*
 * load and save take the Store as a parameter, so one object can work with different stores.
 */
package com.garbelio.webcam.data;

/**
 * State that loads itself from a Store and saves itself into one.
 */
public interface Persistable {
	void load(Store store);
	void save(Store store);
}
