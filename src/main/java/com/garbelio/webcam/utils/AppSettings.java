/*
 * Reads and writes the app's preferences through one lazily opened SharedPreferences file. Each
 * kind of key has a typed getter, setter and reset. A reset removes the entry, so the next read
 * gives the value from the matching default method. Text entries also hold doubles and
 * comma-separated int lists, and sizes are stored as "WxH". Further helpers report device facts,
 * build the server URL from the current network interfaces, and answer licence and key queries.
 */
package com.garbelio.webcam.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.garbelio.webcam.AppContextHolder;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The app's persistent settings, one SharedPreferences entry per enum constant, keyed by name().
 * An unset entry reads as its default. Doubles, int arrays and int lists are kept as text under
 * their TextPreference; a size is kept as "WxH" under its ContentType.
 */
public final class AppSettings {
	static final String FILE_NAME = "settings";
	static SharedPreferences store;

	private AppSettings() {
	}

	static synchronized SharedPreferences store() {
		// Opened on first use; synchronized so that concurrent first calls share one instance.
		// AppContextHolder.context must be set before any setting is read or written.
		if (store == null) {
			store = AppContextHolder.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		}
		return store;
	}

	private static void put(String key, String value) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after sees the new value.
		store().edit().putString(key, value).apply();
	}

	private static void remove(Enum<?> key) {
		store().edit().remove(key.name()).apply();
	}

	// Booleans

	public static boolean getBool(FeatureFlag key) {
		// Entries are keyed by the constant's name, so renaming a constant orphans its stored
		// value and the setting reads as its default.
		return store().getBoolean(key.name(), defaultBool(key));
	}

	public static void setBool(FeatureFlag key, boolean value) {
		store().edit().putBoolean(key.name(), value).apply();
	}

	public static void resetBool(FeatureFlag key) {
		remove(key);
	}

	/**
	 * Only the listed flags default to true; every other flag, Ipv6Primary included, defaults to
	 * false.
	 */
	static boolean defaultBool(FeatureFlag key) {
		switch (key) {
			case EnableMotionSensor:
			case EnableSensors:
			case EnableAudioTimeoutSensor:
			case EnableMotionEventSensor:
			case EnableBatteryVoltageSensor:
			case EnableMotionTimeoutSensor:
			case EnableVideoUpdater:
			case EnableBatteryTemperatureSensor:
			case StoppedSuccessfully:
			case EnableAudioEventSensor:
			case EnableAudioSensor:
			case EnableBatteryPercentSensor:
			case Notification:
				return true;
			default:
				return false;
		}
	}

	// Integers

	public static int getInt(ConfigKey key) {
		return store().getInt(key.name(), defaultInt(key));
	}

	public static void setInt(ConfigKey key, int value) {
		store().edit().putInt(key.name(), value).apply();
	}

	public static void resetInt(ConfigKey key) {
		remove(key);
	}

	/**
	 * Keys not listed default to 0, while Fps defaults to -1.
	 */
	static int defaultInt(ConfigKey key) {
		switch (key) {
			case AudioMode:
				return com.garbelio.webcam.AudioMode.Enabled.id;
			case VideoBitrate:
				return 1500000;
			case AacBitrate:
				return 44100;
			case MacroPixelSize:
				return 4;
			case AudioCaptureSource:
				return 1;
			case Port:
				return 8080;
			case TaskerTimeout:
				return 2000;
			case VideoChunkLen:
				return 60;
			case PhotoQuality:
				return 90;
			case VideoFreeSpace:
				return 520;
			case Quality:
				return 49;
			case InactivityTimeout:
				return 60;
			case Fps:
				return -1;
			case SensorRetention:
				return 30;
			default:
				return 0;
		}
	}

	// Strings, and values kept as text

	/** An unset entry gives its default, "" for most; null only for an unset motion ringtone. */
	public static String getString(TextPreference key) {
		// Only a missing entry falls back to the default; a stored empty string is returned as is.
		String value = store().getString(key.name(), null);
		return value != null ? value : defaultString(key);
	}

	public static void setString(TextPreference key, String value) {
		put(key.name(), value);
	}

	public static void resetString(TextPreference key) {
		remove(key);
	}

	static String defaultString(TextPreference key) {
		switch (key) {
			case ExposureGain:
				return "1.0";
			case PrimaryCamera:
				return "primary";
			case SecondaryCamera:
				return "ffc";
			case VideoTargetDir:
				// Built from the external storage directory each time the default is needed.
				return Environment.getExternalStorageDirectory() + "/ipwebcam_videos";
			case MotionRingtone:
			case MotionRingtoneName:
				// no ringtone chosen: its callers test for null
				return null;
			default:
				return "";
		}
	}

	/** Text that is not a number reads as the default. */
	public static double getDouble(TextPreference key) {
		// Example: a stored "abc" for ExposureGain fails to parse and gives the default 1.0; a key
		// whose default is "" gives 0.
		try {
			return Double.parseDouble(getString(key));
		} catch (NumberFormatException e) {
			String fallback = defaultString(key);
			return fallback.isEmpty() ? 0 : Double.parseDouble(fallback);
		}
	}

	public static void setDouble(TextPreference key, double value) {
		setString(key, String.valueOf(value));
	}

	/** Comma-separated; null when unset or not a list of numbers. */
	public static int[] getIntArray(TextPreference key) {
		List<Integer> list = parseInts(getString(key));
		// An empty list also gives null, so an array stored empty reads back as null.
		if (list == null || list.isEmpty()) {
			return null;
		}
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	/**
	 * Example: {1, 2, 3} is stored as "1,2,3", and an empty array stores "".
	 */
	public static void setIntArray(TextPreference key, int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(values[i]);
		}
		setString(key, sb.toString());
	}

	/** Never null: an unset or malformed entry gives an empty list. */
	public static List<Integer> getIntList(TextPreference key) {
		List<Integer> list = parseInts(getString(key));
		return list != null ? list : new ArrayList<Integer>();
	}

	private static List<Integer> parseInts(String text) {
		List<Integer> list = new ArrayList<Integer>();
		// Blank text gives an empty list. Parts are trimmed, so "1, 2" gives [1, 2], but any part
		// that is not an int, including an empty one as in "1,,2", makes the result null.
		if (text.trim().isEmpty()) {
			return list;
		}
		try {
			for (String part : text.split(",")) {
				list.add(Integer.valueOf(part.trim()));
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return list;
	}

	// Sizes

	/**
	 * A new object on each call. An unset photo size is null; an unset video size is -1x-1 (not
	 * valid, so the camera's current size is taken); the text offset defaults to 0,0.
	 */
	public static Dimensions getSize(ContentType key) {
		String value = store().getString(key.name(), null);
		if (value != null) {
			// Example: "640x480" gives 640 by 480. Text without an 'x', or with a non-number part,
			// throws and falls through to the default.
			String[] parts = value.split("x");
			try {
				return new Dimensions(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			} catch (RuntimeException e) {
				// malformed: fall back to the default below
			}
		}
		switch (key) {
			case TextOffset:
				return new Dimensions(0, 0);
			case Video:
				// Photo, and any other key without a listed default, gives null.
				return new Dimensions(-1, -1);
			default:
				return null;
		}
	}

	public static void setSize(ContentType key, int width, int height) {
		// Example: 1280 by 720 is stored as "1280x720", which getSize splits on 'x'.
		put(key.name(), width + "x" + height);
	}

	public static void resetSize(ContentType key) {
		remove(key);
	}

	/** Stores the size only if none is stored yet. */
	public static void ensureVideoSize(int width, int height) {
		// Any stored entry counts, even a malformed one, so an existing value is never overwritten
		// here.
		if (!store().contains(ContentType.Video.name())) {
			setSize(ContentType.Video, width, height);
		}
	}

	public static void ensurePhotoSize(int width, int height) {
		if (!store().contains(ContentType.Photo.name())) {
			setSize(ContentType.Photo, width, height);
		}
	}

	// Device

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** The device's Settings.Secure.ANDROID_ID. */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// Licence. The app holds no licence key, so the check always refuses.

	public static boolean isLicensed(Context context) {
		return false;
	}

	public static boolean isLicensedNow() {
		return false;
	}

	/** Refuses every licence text: the callback hears false. */
	public static void checkLicense(String license, Context context, LicenseCallback callback) {
		callback.onLicenseChecked(false);
	}

	/**
	 * The app ships no signing key: this empty key is refused by Signature.initVerify with an
	 * InvalidKeyException, so no plugin signature verifies.
	 */
	public static PublicKey getPublicKey() {
		return NO_KEY;
	}

	private static final PublicKey NO_KEY = new PublicKey() {
		@Override
		public String getAlgorithm() {
			return "RSA";
		}

		@Override
		public String getFormat() {
			return "X.509";
		}

		@Override
		public byte[] getEncoded() {
			return new byte[0];
		}
	};

	/** Unlicensed builds offer no extra buttons; the builder is returned unchanged. */
	public static AlertDialog.Builder addProButtons(Context context, AlertDialog.Builder builder) {
		return builder;
	}

	// Network

	/** The server's URL on the primary address family (Ipv6Primary). */
	public static String getServerUrl(Context context) {
		// Ipv6Primary defaults to false, so IPv4 is used unless the flag is set.
		return buildServerUrl(getBool(FeatureFlag.Ipv6Primary) ? AddressFamily.IPV6 : AddressFamily.IPV4,
				context);
	}

	/** http://address:port/ with an IPv6 address in brackets; "localhost" when none is up. */
	public static String buildServerUrl(AddressFamily family, Context context) {
		String ip = getIpAddress(family, context);
		if (ip == null) {
			ip = "localhost";
		} else if (family == AddressFamily.IPV6) {
			ip = "[" + ip + "]";
		}
		return "http://" + ip + ":" + getInt(ConfigKey.Port) + "/";
	}

	/**
	 * The first address of that family on an interface that is up, skipping loopback and IPv6
	 * link-local addresses; null if there is none.
	 */
	public static String getIpAddress(AddressFamily family, Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (interfaces == null) {
				return null;
			}
			// Interfaces and addresses are taken in the order the system lists them, and the first
			// match is returned.
			for (NetworkInterface ni : Collections.list(interfaces)) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (family == AddressFamily.IPV4 && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
					if (family == AddressFamily.IPV6 && address instanceof Inet6Address
							&& !address.isLinkLocalAddress()) {
						String text = address.getHostAddress();
						// A zone suffix after '%' is cut off, so buildServerUrl gets the bare
						// address.
						int zone = text.indexOf('%');
						return zone < 0 ? text : text.substring(0, zone);
					}
				}
			}
		} catch (SocketException e) {
			// no interfaces
		}
		// Reached when nothing matches or when listing the interfaces throws SocketException.
		return null;
	}
}
