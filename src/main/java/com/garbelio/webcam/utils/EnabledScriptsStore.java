/*
 * A SettingsStore over ScriptConfig's table, saved under the given preference key.
 */
package com.garbelio.webcam.utils;

public final class EnabledScriptsStore extends SettingsStore {
	EnabledScriptsStore(final TextPreference key)
	{
		super(ScriptConfig.scope, key);
	}
}
