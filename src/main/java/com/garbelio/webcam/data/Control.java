/*
 * Combines Persistable, SettingsStore and access to its own Store, so editors can handle a control
 * through one type.
 */
package com.garbelio.webcam.data;

import com.garbelio.webcam.settings.SettingsStore;

/**
 * A control of the custom interface as its editors see it: a store holding its settings, which it
 * saves into and reloads from.
 */
public interface Control extends Persistable, SettingsStore {
	Store getStore();
}
