/*
 * Static helpers centred on executeCheat, which runs a small command script. Its commands show the
 * version, toggle debug logging, dump the camera, the log or the whole configuration, request a
 * license check, and set or reset settings by name. Dumps go to the clipboard and to files on
 * external storage. Every user message passes through showToast, which logs it and posts the toast
 * to the main thread. The settings table stored by setSettings is read by ConnectionInfoResolver
 * when expandWithSampleValues fills camera placeholders.
 */
package com.garbelio.webcam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.ClipboardManager;
import android.util.Log;

import com.garbelio.table.BindingTable;
import com.garbelio.table.TemplateExpander;
import com.garbelio.resources.StringIds;
import com.garbelio.webcam.AppContextHolder;
import com.garbelio.webcam.script.ScriptEscaper;
import com.garbelio.webcam.script.ScriptTokenizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class CheatUtils {
	protected final static char[] hexDigits = "0123456789abcdef".toCharArray();
	
	// KMP search for pattern within the first 65536 bytes of base
	private static int indexOfBytes(byte[] base, byte[] pattern) 
	{
		// Builds the KMP failure table: FAIL[i] is the length of the longest proper prefix of
		// pattern ending at i. An empty pattern throws here.
		int[] FAIL = new int[pattern.length];
	    int i, j=0;

	    int len1 = pattern.length;
	    FAIL[0] = 0;
	    i = 1; j = 0;
	    while (i<len1)
	    {
	        while (j>0 && (pattern[j]!=pattern[i]))
	            j=FAIL[j-1];
	        if (pattern[j]==pattern[i])
	            j++;
	        FAIL[i]=j;
	        i++;
	    }
		// Scans exactly 65536 bytes of base whatever its length, so base must hold at least that
		// many. Returns the start of the first match, e.g. a two-byte pattern completed at i=5
		// gives 4.
		j = 0;
	     i=0;
	     final int maxlen=65536;
	     final int len2 = maxlen;
	     while(i<len2)
	     {
	         // While not at beginning of pattern and characters don't match
	         while (j>0 && pattern[j]!=base[i])
	             j=FAIL[j-1];
	         if (pattern[j]==base[i])
	             j++;
	         if (j==pattern.length)
	            return i-len1+1;
	         i++;
	     }
	    return -1;
	}
	
	/**
	 * The delimiter goes only between elements: a, b, c with "," gives a,b,c, and an empty
	 * collection gives an empty string.
	 */
	public static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for(Iterator<?> iter = s.iterator(); iter.hasNext(); ) {
            builder.append(iter.next());
            if( !iter.hasNext() ) {
              break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
	}
	
	/**
	 * Two lowercase digits per byte, high nibble first; masking with 0xFF turns byte -1 into 255,
	 * giving ff.
	 */
	public static String toHex(byte[] arr) {
	    char[] h = new char[arr.length * 2];
	    for (int i = 0; i < arr.length; i++) {
	        int v = arr[i] & 0xFF;
	        h[i * 2] = hexDigits[v >>> 4];
	        h[i * 2 + 1] = hexDigits[v & 0x0F];
	    }
	    return new String(h);
	}
	
	static BindingTable settings;
	
	// Expands the placeholders in text with sample values
	public static StringBuilder expandWithSampleValues(String text) {
		text.equals("");
		// ConnectionInfoResolver supplies fixed sample connection values and camera labels.
		return TemplateExpander.expand(text, new ConnectionInfoResolver());
	}

	/**
	 * Each array entry is value|label. Values with a matching entry come back as labels and others
	 * come back unchanged, in input order. An entry without a bar throws, and a repeated value
	 * keeps its last label.
	 */
	public static List<String> resolveLabels(Context context, int arrayId, String[] values) {
		HashMap<String, String> reverse = new HashMap<String, String>();
		{
			String[] array = context.getResources().getStringArray(arrayId);
			for (String s : array) {
				String[] split = s.split("\\|");
				reverse.put(split[0], split[1]);
			}
		}
		List<String> res = new ArrayList<String>();
		for (String v : values) {
			String lu = reverse.get(v);
			if (lu != null) {
				res.add(lu);
			} else {
				res.add(v);
			}
		}
		return res;
	}

	/**
	 * -1 means no title; the home-up button is enabled either way.
	 */
	public static void setupActionBarRes(Activity activity, int resId) {
		String name = null;
		if (resId != -1) {
			name = activity.getString(resId);
		}
		setupActionBar(activity, name);
	}
	
	/**
	 * Reached through reflection, so it does nothing where getActionBar is missing. Any failure is
	 * swallowed, and a null action bar leaves the activity untouched.
	 */
	public static void setupActionBar(Activity activity, String name) {
		try {
			Method getActionBarMethod = Activity.class.getMethod("getActionBar");
			Object ab = getActionBarMethod.invoke(activity);
			if (ab == null)
				return;
			if (name != null) {
				ab.getClass().getMethod("setTitle", CharSequence.class).invoke(ab, name);
			}
			ab.getClass().getMethod("setDisplayHomeAsUpEnabled", Boolean.TYPE).invoke(ab, true);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Stored statically for ConnectionInfoResolver's camera lookups.
	 */
	public static void setSettings(BindingTable settings) {
		CheatUtils.settings = settings;
	}
	
	/**
	 * Called reflectively; a null context or any reflection failure yields false.
	 */
	public final static boolean hasSystemFeature(Context ctx, String name) {
		if (ctx == null)
			return false;
		PackageManager pm = ctx.getPackageManager();
		try {
			Method meth = PackageManager.class.getMethod("hasSystemFeature", String.class);
			return (Boolean) meth.invoke(pm, name);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Runs every command token in cheat, even after an unrecognized one. If any command was not
	 * recognized, it returns false and shows a single toast. Each handled branch ends in continue.
	 * Every path that falls through reaches recognized = false, including a failed download and
	 * set with an unknown key or a bad number.
	 */
	public static boolean executeCheat(Context ctx, String cheat, LicenseCallback callback) {
		// A null context falls back to the application context, which executeCheatNoContext relies
		// on.
		if (ctx == null)
			ctx = AppContextHolder.appContext;
		boolean recognized = true;
		ScriptTokenizer cheatLines = ScriptTokenizer.parse(cheat);
		// Token type 3 ends the script, type 1 is a command
		while (cheatLines.next().type != 3) {
			if (cheatLines.type == 1) {
				String cheatLine = cheatLines.text();
				// A leading semicolon is stripped, so ;ver and ver are the same command.
				if (cheatLine.startsWith(";")) cheatLine = cheatLine.substring(1);
				if (cheatLine.length() == 0) continue;
				if (cheatLine.equals("ver")) {
					CheatUtils.showToast("IP Webcam version code 473");
					continue;
				} else if (cheatLine.equals("+debug")) {
					try {
						Logger.setEnabled(true);
						CheatUtils.showToast("Logging debug data to sdcard/ipwebcam.log");
					} catch (IOException e) {
						CheatUtils.showToast("Cannot start logging! Is your sdcard mounted? Error was: "+e.toString());
					}
					continue;
				} else if (cheatLine.equals("-debug")) {
					try {
						Logger.setEnabled(false);
					} catch (IOException e) {
						e.printStackTrace();
					}
					continue;
				} else if (cheatLine.equals("dl_openh264")) {
					try {
						AppContextHolder.openH264Loader.download(ctx);
						continue;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				} else if (cheatLine.equals("dumpcamera")) {
					// CameraDumpWriter's callbacks write the dump when the primary camera opens or
					// fails.
					CameraFactory builder = new CameraFactory(ctx);
					builder.callback = new CameraDumpWriter(ctx);
					builder.openCamera(AppSettings.getString(TextPreference.PrimaryCamera));
					continue;
				} else if (cheatLine.equals("logcat")) {
					try (FileInputStream is = new FileInputStream("/dev/log/main");
							FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory() + "/ipwebcam.logcat", false)) {
						long startTime = System.currentTimeMillis();
						byte[] streamData = new byte[65536];
						// A random marker is written to the log so the copy can stop once it reads
						// that marker back.
						String s2 = "---"+Long.toString(new Random().nextLong())+"---";
						byte[] b2 = s2.getBytes();
						Log.w("IPWebcam", s2);
						// Copy the log until the marker shows up or two seconds pass
						for (;;) {
							// The time limit is checked only before each read, so a read that
							// blocks can outlast two seconds.
							if (System.currentTimeMillis() - startTime >= 2000) break;
							int bytesRead = is.read(streamData, 0, 65536);
							if (bytesRead < 0) break;
							fos.write(streamData, 0, bytesRead);
							// Searches the whole 65536-byte buffer, as indexOfBytes requires.
							int ir = indexOfBytes(streamData, b2);
							if (ir != -1) {
								break;
							}
						}
						fos.close();
						CheatUtils.showToast("Logcat saved into /sdcard/ipwebcam.logcat");
					} catch (IOException e) {
						Log.e("IPWebcam", "Cannot write file", e);
					}
					continue;
				} else if (cheatLine.equals("dumpcfg")) {
					// Builds set(name,value); statements for every setting, the same format the
					// set command reads, and drops the final semicolon before output.
					String s = "";
					for (ConfigKey k : ConfigKey.values()) {
						s += "set(" + k.name() + "," + AppSettings.getInt(k) + ");";
					}
					for (FeatureFlag k : FeatureFlag.values()) {
						s += "set(" + k.name() + "," + AppSettings.getBool(k) + ");";
					}
					for (TextPreference k : TextPreference.values()) {
						String st = AppSettings.getString(k);
						// Strings are escaped for the script, and a null string is written as
						// empty.
						s += "set(" + k.name() + "," + ScriptEscaper.escape((st != null ? st : "")) + ");";
					}
					for (ContentType k : ContentType.values()) {
						Dimensions size = AppSettings.getSize(k);
						// Sizes without a stored value are left out.
						if (size != null) {
							s += "set(" + k.name() + "," + size.width + "," + size.height + ");";
						}
					}
					ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(s.substring(0, s.length()-1));
					Log.i("IPWebcamConfig", s.substring(0, s.length()-1));
					try (FileWriter fw = new FileWriter(Environment.getExternalStorageDirectory() + "/ipwebcam.cfg", false)) {
						fw.write(s.substring(0, s.length() - 1));
					} catch (IOException e) {
						Log.e("IPWebcam", "Cannot write file", e);
						CheatUtils.showToast("Config copied into clipboard only, cannot write /sdcard/ipwebcam.cfg: " + e.toString());
						continue;
					}
					CheatUtils.showToast("Config copied into clipboard and to /sdcard/ipwebcam.cfg");
					continue;
				} else if (cheatLine.equals("rmads")) {
					// The next token's string value is the license. The check runs only when the
					// app is not yet licensed, and the wrapper toasts the result before passing it
					// to callback.
					String license = cheatLines.next().stringValue();
					if (!AppSettings.isLicensed(ctx)) {
						try {
							AppSettings.checkLicense(license, ctx, new LicenseCallbackWrapper(callback));
						} catch (Exception e) {
							CheatUtils.showToast(e.getClass().getName() + " " + e.getMessage());
						}
					}
					continue;
				} else if (cheatLine.equals("set") || cheatLine.equals("reset")) {
					boolean isReset = cheatLine.equals("reset");
					// The next token is a group holding the key, then the value for set; a size
					// reads one more token as its height.
					ScriptTokenizer sub = cheatLines.next().inner();
					String k = sub.next().text();
					String v = null;
					if (!isReset) {
						v = sub.next().text();
					}
					boolean rcg = false;
					// The key is tried against all four setting kinds, and a name found in more
					// than one kind is applied to each.
					for (ConfigKey k2 : ConfigKey.values()) {
						if (k2.name().equals(k)) {
							if (isReset) {
								AppSettings.resetInt(k2);
							} else {
								try {
									AppSettings.setInt(k2, Integer.valueOf(v));
								} catch (NumberFormatException e) {
									// A value that is not a number is not recognized.
									break;
								}
							}
							rcg = true;
							break;
						}
					}
					
					for (FeatureFlag k2 : FeatureFlag.values()) {
						if (k2.name().equals(k)) {
							if (isReset) {
								AppSettings.resetBool(k2);
							} else {
								// Boolean.valueOf gives true only for "true" in any letter case;
								// any other value sets false.
								AppSettings.setBool(k2, Boolean.valueOf(v));
							}
							rcg = true;
							break;
						}
					}
					for (TextPreference k2 : TextPreference.values()) {
						if (k2.name().equals(k)) {
							if (isReset) {
								AppSettings.resetString(k2);
							} else {
								AppSettings.setString(k2, v);
							}
							rcg = true;
							break;
						}
					}
					for (ContentType k2 : ContentType.values()) {
						if (k2.name().equals(k)) {
							if (isReset) {
								AppSettings.resetSize(k2);
							} else {
								try {
									AppSettings.setSize(k2, Integer.valueOf(v), Integer.valueOf(sub.next().text()));
								} catch (NumberFormatException e) {
									break;
								}
							}
							rcg = true;
							break;
						}
					}
					
					if (rcg) continue;
				} else if (cheatLine.equals("sets")) {
					// Works like set but only for text settings, and the value is read with
					// stringValue rather than text.
					ScriptTokenizer sub = cheatLines.next().inner();
					String k = sub.next().text();
					String v = sub.next().stringValue();

					boolean rcg = false;
	
					for (TextPreference k2 : TextPreference.values()) {
						if (k2.name().equals(k)) {
							AppSettings.setString(k2, v);
							rcg = true;
							break;
						}
					}
					
					if (rcg) continue;
				}
				recognized = false;
			}
		}
		if (!recognized) {
			CheatUtils.showToast(ctx.getString(StringIds.cheat_is_not_recognized));
		}
		return recognized;
	}

	public static boolean executeCheatNoContext(String cheat,  LicenseCallback callback) {
		return executeCheat(null, cheat, callback);
	}
	
	/**
	 * True only for an entry matching both width and height exactly.
	 */
	public static boolean containsSize(List<Dimensions> res, int width, int height) {
		for (Dimensions p : res) {
			if ((p.width == width) && (p.height == height)) return true;
		}
		return false;
	}
	
	public static boolean containsSizeEntry(List<Dimensions> res, Dimensions size) {
		return containsSize(res, size.width, size.height);
	}
	
	/**
	 * A missing, unopenable or unreadable file gives back defaults.
	 */
	public static byte[] readFileOrDefault(final File file, final byte[] defaults) {
		if (file.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				try {
					byte[] bb = org.apache.commons.io.IOUtils.toByteArray(fis);
					fis.close();
					return bb;
				} catch (IOException e) {
					e.printStackTrace();
					return defaults;
				}
			} catch (FileNotFoundException e1) {
				return defaults;
			}
		} else {
			return defaults;
		}
	}

	public static void copyToClipboard(Context ctx, String text) {
		ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	/**
	 * Overwrites f. Open and write errors are swallowed, so callers cannot tell whether it worked.
	 */
	public static void writeFile(File f, byte[] contents) {
		try (FileOutputStream fos = new FileOutputStream(f, false)) {
			fos.write(contents);
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
	}
	
	public static void showToast(final String text) {
		// Null text is ignored.
		if (text == null) {
			return;
		}
		Log.w("IPWebcam", "IPWebcam: " + text);
		
		// Posting to the main looper lets any thread call this; the toast appears later, through
		// ToastRunnable.
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(text));
	
	}
}
