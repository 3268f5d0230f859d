package com.garbelio.webcam.utils;

import com.garbelio.table.BindingTable;
import com.garbelio.table.Tables;

import org.json.JSONException;

public class SettingsStore {
	private final BindingTable scope;
	private final TextPreference key;

	SettingsStore(final BindingTable paramScope, final TextPreference paramKey)
	{
		this.scope = paramScope;
		this.key = paramKey;
	}
	/**
	 * Returns a new copy of the scope, filled from the JSON stored under key.
	 */
	public final BindingTable load()
	{
		BindingTable localScope;
		localScope = Tables.copy(this.scope);
		Tables.fromJson(AppSettings.getString(this.key),
				localScope, this.scope);
		return localScope;
	}
	public final void save(final BindingTable paramScope)
	{
		String str;
		try {
			// If serialization fails, the stored value stays as it was.
			str = Tables.toJson(paramScope, this.scope);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
			return;
		}
		AppSettings.setString(this.key, str);
	}
}
