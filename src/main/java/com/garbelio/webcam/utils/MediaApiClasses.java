/*
 * Loads the MediaCodec-related platform classes by name once, so other classes can use them
 * through reflection, and records in available whether loading worked. Loading stops at the first
 * class that cannot be found, which leaves that field and every later one null and sets available
 * to false. Callers should check available before using these fields.
 */
package com.garbelio.webcam.utils;

import android.util.Log;

public final class MediaApiClasses {
	public static boolean available = true;
	public static Class codecCapabilitiesClass;
	static Class mediaCryptoClass;
	static Class mediaFormatClass;
	static Class codecProfileLevelClass;
	static Class mediaCodecInfoClass;
	static Class mediaCodecListClass;
	static Class bufferInfoClass;
	static Class mediaCodecClass;
	static {
	    try {
            mediaCodecInfoClass = Class.forName("android.media.MediaCodecInfo");
            mediaCodecListClass = Class.forName("android.media.MediaCodecList");
            mediaCodecClass = Class.forName("android.media.MediaCodec");
            codecCapabilitiesClass = Class.forName("android.media.MediaCodecInfo$CodecCapabilities");
            codecProfileLevelClass = Class.forName("android.media.MediaCodecInfo$CodecProfileLevel");
            mediaFormatClass = Class.forName("android.media.MediaFormat");
            mediaCryptoClass = Class.forName("android.media.MediaCrypto");
            bufferInfoClass = Class.forName("android.media.MediaCodec$BufferInfo");
    	} catch (ClassNotFoundException e) {
            MediaApiClasses.available = false;
            Log.e("IPWebcam", "No MediaCodec", e);
        }
	}
}
