/*
 * Persists a BindingTable as a JSON string under one preference key, with scope as the template.
 * load copies the template and overlays the stored JSON onto the copy, so the template is never
 * changed. save serializes and stores the result, and skips the write if serialization fails.
 */
package com.garbelio.webcam.utils;

import com.garbelio.table.BindingTable;
import com.garbelio.table.Tables;

import org.json.JSONException;

public class SettingsStore {
	private final BindingTable scope;
	private final TextPreference key;

	SettingsStore(final BindingTable scope, final TextPreference key)
	{
		this.scope = scope;
		this.key = key;
	}
	public final BindingTable load()
	{
		BindingTable copy;
		copy = Tables.copy(this.scope);
		Tables.fromJson(AppSettings.getString(this.key),
				copy, this.scope);
		return copy;
	}
	public final void save(final BindingTable values)
	{
		String str;
		try {
			str = Tables.toJson(values, this.scope);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		AppSettings.setString(this.key, str);
	}
}
