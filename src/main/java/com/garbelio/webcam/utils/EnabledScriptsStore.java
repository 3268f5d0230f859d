package com.garbelio.webcam.utils;

public final class EnabledScriptsStore extends SettingsStore {
	EnabledScriptsStore(final TextPreference paramKey)
	{
		// Stores under the given key, against ScriptConfig's shared scope.
		super(ScriptConfig.scope, paramKey);
	}
}
