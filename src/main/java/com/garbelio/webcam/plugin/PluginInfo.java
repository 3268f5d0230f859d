/*
 * Describes one installed plugin folder from its description.json and decides whether a folder
 * qualifies as a plugin. The scanner calls isPluginDir first and builds instances only for folders
 * that pass; the constructor then reads the same descriptor again. Display text comes from a
 * per-language block under lang, while name, sig, ver and api_ver come from the top level.
 */
package com.garbelio.webcam.plugin;

import android.content.Context;
import android.os.Build;

import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.ScriptConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.compress.utils.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PluginInfo {
	private final int apiVersion;
	public final String title;
	public final String description;
	public final String name;
	/**
	 * Encoded signature of plugin.js taken from sig, or null when the key is absent; PluginScript
	 * verifies the script against it.
	 */
	public String signature;
	public final int version;
	public File directory;
	/**
	 * True only when exactly one config.zip exists and the device runs Honeycomb or later.
	 */
	public boolean hasConfigZip;

	public PluginInfo(Context context, File directory) {
		final File[] descriptorArray = directory.listFiles(new NameFilter("description.json"));
		if (!hasSingleFile(descriptorArray))
			throw new RuntimeException("Cannot find required plugin files");
		this.hasConfigZip = directory.listFiles(new NameFilter("config.zip")).length == 1
				&& AppSettings.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB;
		final JSONObject descriptor = readDescriptor(descriptorArray[0]);
		// Title and description come from the chosen language block, and the remaining fields come
		// from the top level.
		final JSONObject localized = getLocalizedDescriptor(context, descriptor);
		this.title = localized.optString("name");
		this.description = localized.optString("desc");
		this.name = descriptor.optString("name");
		this.signature = descriptor.optString("sig", null);
		this.version = descriptor.optInt("ver", -1);
		this.apiVersion = descriptor.optInt("api_ver", -1);
		this.directory = directory;
	}

	/**
	 * Looks for key in the device language block, then in en, then in whichever block the key
	 * iterator yields first, and returns an empty string if that block lacks it too. It falls back
	 * per key, so with language de and {de:{name:A},en:{desc:B}}, name gives A and desc gives B.
	 */
	public static String getLocalizedString(final Context context, final JSONObject enumeration, String key) throws JSONException {
		if (enumeration == null) {
			throw new JSONException("Locale enumeration cannot be null");
		}
		String language = context.getResources().getConfiguration().locale.getLanguage();
		if (enumeration.has(language)) {
			JSONObject localized = enumeration.getJSONObject(language);
			if (localized.has(key)) {
				return localized.getString(key);
			}
		}
		if (enumeration.has("en")) {
			JSONObject english = enumeration.getJSONObject("en");
			if (english.has(key)) {
				return english.getString(key);
			}
		}
		Iterator locales = enumeration.keys();
		if (!locales.hasNext()) {
			throw new JSONException("Locale enumeration cannot be empty");
		}
		JSONObject fallback = enumeration.getJSONObject((String) locales.next());
		if (fallback.has(key)) {
			return fallback.getString(key);
		}
		return "";
	}

	/**
	 * Picks one block (device language, else en, else the first key) and accepts it only if it has
	 * both name and desc, with no fallback to another block. With language de and
	 * {de:{name:X},en:{name:Y,desc:Z}} the result is null. A missing api_ver or lang also gives
	 * null through the catch.
	 */
	private static JSONObject getLocalizedDescriptor(final Context context, final JSONObject descriptor) {
		try {
			// Descriptors that declare an api_ver above 9 are rejected.
			if (descriptor.getInt("api_ver") > 9) {
				return null;
			}
			final JSONObject lang = descriptor.getJSONObject("lang");
			if (lang == null) {
				throw new JSONException("Locale enumeration cannot be null");
			}
			String language = context.getResources().getConfiguration().locale.getLanguage();
			JSONObject localized;
			if (lang.has(language)) {
				localized = lang.getJSONObject(language);
			} else if (lang.has("en")) {
				localized = lang.getJSONObject("en");
			} else {
				Iterator locales = lang.keys();
				if (!locales.hasNext()) {
					throw new JSONException("Locale enumeration cannot be empty");
				}
				localized = lang.getJSONObject((String) locales.next());
			}
			if (localized.has("name") && localized.has("desc")) {
				return localized;
			}
		} catch (JSONException e) {
			// an unreadable descriptor is treated as missing
		}
		return null;
	}

	/**
	 * Returns the parsed descriptor only if it reads and parses and its name equals the folder it
	 * sits in, so scripts/motion/description.json must declare name motion. Any failure gives
	 * null.
	 */
	private static JSONObject readDescriptor(final File file) {
		InputStream inputStream = null;
		String json;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
		try {
			// Bytes are decoded with the platform default charset.
			json = new String(IOUtils.toByteArray(inputStream));
			inputStream.close();
		} catch (IOException e) {
			return null;
		}
		JSONTokener jsonTokener = new JSONTokener(json);
		boolean nameMatches = false;
		try {
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			// the descriptor must name the directory it lives in
			nameMatches = file.getParentFile().getName().equals(jsonObject.getString("name"));
			if (nameMatches) {
				return jsonObject;
			}
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * A folder qualifies when it holds exactly one readable config.zip (Honeycomb or later) or
	 * config.html, plus one plugin.js and one description.json that pass readDescriptor and
	 * getLocalizedDescriptor.
	 */
	public static boolean isPluginDir(final Context context, final File file) {
		if (!file.isDirectory()) {
			return false;
		}
		File[] configZips = file.listFiles(new NameFilter("config.zip"));
		if (AppSettings.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
			configZips = null;
		}
		File[] configPages = file.listFiles(new NameFilter("config.html"));
		File[] scripts = file.listFiles(new NameFilter("plugin.js"));
		File[] descriptors = file.listFiles(new NameFilter("description.json"));
		if (hasSingleFile(configZips) || hasSingleFile(configPages)) {
			if (hasSingleFile(scripts) && hasSingleFile(descriptors)) {
				final JSONObject descriptor = readDescriptor(descriptors[0]);
				if (descriptor == null) {
					return false;
				}
				final Object localized = getLocalizedDescriptor(context, descriptor);
				if (localized != null) {
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

	/**
	 * True only for an array of exactly one entry that is a regular readable file; a null array
	 * from listFiles gives false.
	 */
	private static boolean hasSingleFile(final File[] fileArray) {
		if ((fileArray == null) || (fileArray.length != 1)) {
			return false;
		}
		final File file = fileArray[0];
		boolean isFile = false;
		if (file.isFile()) {
			isFile = false;
			if (file.canRead()) {
				isFile = true;
			}
		}
		return isFile;
	}

	/**
	 * The plugin counts as enabled when indexOf finds its name in the loaded enabledScripts value.
	 */
	public final boolean isEnabled() {
		return ScriptConfig.enabledScripts.load().indexOf(this.name, ScriptConfig.settings) != -1;
	}
}
