/*
 * Loads the native libraries once at class initialization, preferring NEON builds when the CPU
 * reports NEON, and then exposes each native operation as a static wrapper. Each wrapper sends a
 * fixed numeric message id through one of a few native entry points chosen by argument shape,
 * always via the single instance created in the static block. In the other direction, the native
 * side calls onRcvMessage with a selector and an optional byte payload. That payload is wrapped in
 * a native-order ByteBuffer and offered to the registered Dispatchers in order until one handles
 * it, and the helpers read and write the length-prefixed fields in such buffers.
 */
package com.garbelio.webcam;

import android.util.Log;

import com.garbelio.webcam.dispatch.Dispatcher;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.List;

public class Interop {
  /**
   * Set only in the static block, after every library has loaded; all static wrappers and the
   * endpoint registry go through it.
   */
  static Interop instance;
  /**
   * Assigned last in the static block; prepareBuffer and onRcvMessage both use it, so outgoing and
   * incoming buffers share the platform byte order.
   */
  public static final ByteOrder nativeByteOrder;
  static Charset utf8Charset;
  /**
   * onRcvMessage consults these in list order and stops at the first that returns true, so
   * registration order decides priority.
   */
  List<Dispatcher> endpoints = new ArrayList<Dispatcher>();
  /**
   * Holds the hasVfp3 result taken once during class initialization.
   */
  public static boolean vfp3Supported = false;
  static {
    // These two load before any native method below is called, because a native method can only
    // run once a library providing it is loaded.
    System.loadLibrary("MD");
    System.loadLibrary("hwdetect");
    vfp3Supported = hasVfp3();
    String suffix = "";
    if (hasNeon()) {
      // The suffix is appended to the codec and glue library names, but opus uses its own NEON
      // name, opus_n, instead.
      suffix = "_neon";
    }
    // Its boolean result is ignored.
    setupSigsegv();
    // Fall back to the plain libraries when the NEON builds fail to load
    while (true) {
      try {
        // Without VFP3 only java_glue, with or without the suffix, is loaded.
        if (hasVfp3()) {
          System.loadLibrary("videoserverjni");
          System.loadLibrary("mp4muxer");
          System.loadLibrary(suffix.equals("") ? "opus" : "opus_n");
          System.loadLibrary("vpx");
          System.loadLibrary("avutil" + suffix);
          System.loadLibrary("avcodec" + suffix);
          System.loadLibrary("avformat" + suffix);
          System.loadLibrary("swresample" + suffix);
        }
        System.loadLibrary("java_glue" + suffix);
      } catch (UnsatisfiedLinkError e) {
        // On a failure with the NEON suffix, the whole sequence is retried with plain names;
        // libraries that already loaded are requested again, which System.loadLibrary treats as
        // already loaded.
        if (!suffix.equals("")) {
          suffix = ""; continue;
        }
        // A failure with plain names propagates out of the static initializer, so the class fails
        // to initialize and later uses throw NoClassDefFoundError.
        throw e;
      }
      break;
    }
    // Created only after loading succeeds, so any wrapper call implies the libraries are present.
    instance = new Interop();
    utf8Charset = Charset.forName("UTF-8");
    nativeByteOrder = java.nio.ByteOrder.nativeOrder();
  }


  // Native methods

  native double sendMessageDw(int msg);

  native int sendMessageIw(int msg);

  /**
   * The flag of each array triple is passed through unchanged, and every wrapper fixes it per
   * message, so callers never choose it.
   */
  native int sendMessageIwB(int msg, byte[] data, int len, boolean inDirect);

  native int sendMessageIwLB(int msg, long arg0, byte[] data, int len, boolean inDirect);

  native int sendMessageIwBBB(int msg, byte[] data0, int len0, boolean inDirect0, byte[] data1, int len1, boolean inDirect1,byte[] data2, int len2, boolean inDirect2);

  native int sendMessageIwLIBB(int msg, long requestId, int index, byte[] name, int nameLen, boolean nameDirect, byte[] result, int resultLen, boolean resultDirect);

  native int sendMessageIwBII(int msg, byte[] result, int resultLen, boolean resultDirect, int w, int h);

  native long sendMessageLwL(int msg, long arg0);

  native void sendMessagewD(int msg, double arg0);

  native void sendMessagew(int msg);

  native void sendMessagewI(int msg, int arg0);

  native void sendMessagewII(int msg, int k, int v);

  native void sendMessagewIIB(int msg, int i0, int i1, byte[] b3, int len, boolean direct);

  native void sendMessagewIIIIIIB(int msg, int i0, int i1, int i2, int i3, int i4, int i5, byte[] b6, int len, boolean direct);

  native void sendMessagewB(int msg, byte[] data, int length, boolean useDirect);

  native void sendMessagewIB(int msg, int i, byte[] data, int length, boolean useDirect);

  native void sendMessagewLL(int msg, long a, long b);

  native void sendMessagewLB(int msg, long id, byte[] buffer, int length, boolean useDirect);

  native void sendMessagewLLB(int msg, long id, long tracks, byte[] buffer, int length, boolean useDirect);

  native void sendMessagewLIIB(int msg, long pts, int codec, int flags, byte[] buffer, int length, boolean useDirect);

  public native static boolean setupSigsegv();

  public native static boolean hasNeon();

  public native static boolean hasVfp3();

  // The numeric message ids below are shared with the native side.

  public static int checkVideoPath() {
    return instance.sendMessageIw(216);
  }

  public static void cleanVideos() {
    instance.sendMessagew(217);
  }

  public static void restartVideosIfNeeded() {
    instance.sendMessagew(241);
  }

  public static void requestFmtFrame(int  fmt, byte[] data, int len) {
    instance.sendMessagewIB(218 ,fmt, data, len, true);
  }

  public static void setCurrentRotation(int value) {
    instance.sendMessagewI(219, value);
  }

  /**
   * Public alias of hasNeon that asks the CPU again rather than reusing a cached value.
   */
  public static boolean HasNeon() {
    return hasNeon();
  }

  public static int apiCheck() {
    return instance.sendMessageIw(221);
  }

  public static int getModetEnabled() {
    return instance.sendMessageIw(212);
  }

  public static void setVideoPreviewActive(int value) {
    instance.sendMessagewI(211, value);
  }

  public static void setModetEnabled(int value) {
    instance.sendMessagewI(222, value);
  }

  /**
   * Reading and writing one setting use different ids, here 215 to read and 225 to write, so one
   * id cannot be derived from the other.
   */
  public static int getMotionLimit() {
    return instance.sendMessageIw(215);
  }

  public static void setMotionLimit(int value) {
    instance.sendMessagewI(225, value);
  }

  public static int getAdetLimit() {
    return instance.sendMessageIw(257);
  }

  public static void setAdetLimit(int value) {
    instance.sendMessagewI(226, value);
  }

  public static int getCurrentQuality() {
    return instance.sendMessageIw(227);
  }

  public static void setCurrentQuality(int value) {
    instance.sendMessagewI(245, value);
  }

  public static int getNvEnabled() {
    return instance.sendMessageIw(233);
  }

  public static void setNvEnabled(int value) {
    instance.sendMessagewI(229, value);
  }

  public static int getNvAverage() {
    return instance.sendMessageIw(260);
  }

  public static void setNvAverage(int value) {
    instance.sendMessagewI(259, value);
  }

  /**
   * The gain travels as a double in both directions, through the D-shaped entry points: 242 reads
   * it and 255 writes it.
   */
  public static double getNvGain() {
    return instance.sendMessageDw(242);
  }

  public static void setNvGain(double gain) {
    instance.sendMessagewD(255, gain);
  }

  public static void recordVideoToggle(int value) {
    instance.sendMessagewI(243, value);
  }

  public static void recordVideoStop() {
    instance.sendMessagew(254);
  }

  public static int stopTunnel() {
    return instance.sendMessageIw(256);
  }

  public static int getVideoWidth() {
    return instance.sendMessageIw(262);
  }

  public static void startServer() {
    instance.sendMessagew(258);
  }

  public static void stopServer() {
    instance.sendMessagew(270);
  }

  public static void batteryPercent(int percent, int pluggedIn) {
    instance.sendMessagewII(267, percent, pluggedIn);
  }

  /**
   * The only wrapper returning a long; it passes the connection id and returns the native reply
   * unchanged, while changeRequestId sends both ids with 236.
   */
  public static long getRequestId(long connectionId) {
    return instance.sendMessageLwL(237, connectionId);
  }

  public static int startTunnel() {
    return instance.sendMessageIw(265);
  }

  public static int getVideoChunkLen() {
    return instance.sendMessageIw(231);
  }

  public static void setVideoChunkLen(int value) {
    instance.sendMessagewI(238, value);
  }

  public static void changeRequestId(long connectionId, long requestId) {
    instance.sendMessagewLL(236, connectionId, requestId);
  }

  public static void soundData(long handle, byte[] buffer, int length) {
    instance.sendMessagewLB(232, handle, buffer, length, false);
  }

  public static void setOverlayEnabled(int  enabled) {
    instance.sendMessagewI(235, enabled);
  }

  public static void frameData(int width, int height, byte[] data, int len) {
    instance.sendMessagewIIB(246, width, height, data, len, false);
  }

  public static int getCurrentRotation() {
    return instance.sendMessageIw(251);
  }

  public static int getVideoHeight() {
    return instance.sendMessageIw(223);
  }

  public static void aacRequestFrames(long handle, byte[] data, int len) {
    instance.sendMessagewLB(266, handle, data, len, true);
  }

  public static void aacPacketData(long tagA, long p, byte[] data, int frameNum) {
    instance.sendMessagewLLB(220, tagA, p, data, frameNum, false);
  }

  public static void runtimeMirrorFlipSet(int value) {
    instance.sendMessagewI(228, value);
  }

  public static void photoData(int type, byte[] data, int size) {
    instance.sendMessagewIB(230, type, data, size, false);
  }

  /**
   * The result array and its length go as one triple flagged true, followed by the preview width
   * and height; the native int reply is returned.
   */
  public static int getVideoPreview(byte[] result, int len, int previewWidth, int previewHeight) {
    return instance.sendMessageIwBII(268, result, len, true, previewWidth, previewHeight);
  }

  public static void h264PacketData(long len_ptr, int packet_num, int packet_len, byte[] result, int frame_len) {
    instance.sendMessagewLIIB(264, len_ptr, packet_num, packet_len, result, frame_len, false);
  }

  public static void shootSavePhoto(int i) {
    instance.sendMessagewI(250, i);
  }

  public static int requestHeaderAccessIndex(long tag, int what, byte[] result, int resultLen, byte[] value, int lenNum) {
    return instance.sendMessageIwLIBB(263, tag, what, result, resultLen, true, value, lenNum, true);
  }

  public static int webWriteHttpResponse(long req_ptr, byte[] src, int len) {
    return instance.sendMessageIwLB(244, req_ptr, src, len, false);
  }

  public static void activateScriptFlag(int flag) {
    instance.sendMessagewI(253, flag);
  }

  public static int getOverlayEnabled() {
    return instance.sendMessageIw(252);
  }

  public static int getClientCount(byte[] tmp, int count) {
    return instance.sendMessageIwB(248, tmp, count, true);
  }

  public static int runtimeMirrorFlipGet() {
    return instance.sendMessageIw(239);
  }

  public static void requestGetRemoteAddr(long tag, byte[] result, int len) {
    instance.sendMessagewLB(249, tag, result, len, true);
  }

  public static int requestGetMethod(long tag, byte[] result, int len) {
    return instance.sendMessageIwLB(269, tag, result, len, true);
  }

  public static int requestGetPath(long tag, byte[] result, int len) {
    return instance.sendMessageIwLB(234, tag, result, len, true);
  }

  public static int requestGetQuery(long tag, byte[] result, int len) {
    return instance.sendMessageIwLB(214 , tag, result, len, true);
  }
  public static void getPubkey(byte[] src, int len) {
    instance.sendMessagewB(224, src, len, true);
  }

  public static void setLabel(int i0, int i1, int i2, int i3, int i4, int i5, byte[] nums, int iterNum) {
    instance.sendMessagewIIIIIIB(213, i0, i1, i2, i3, i4, i5, nums, iterNum, false);
  }

  public static int webAddUserPassword(byte[] user, int userSize, byte[] pass, int passSize, byte[] realmName, int realmSize) {
    // All three credential arrays go with their own lengths and the flag false, and the native int
    // reply is returned.
    return instance.sendMessageIwBBB(247, user, userSize, false, pass, passSize, false, realmName, realmSize, false);
  }

  public static void inhibitMotionDetection() {
    instance.sendMessagew(261);
  }

  public static void sendDynResult(long requestId, long client, byte[] result, int length) {
    instance.sendMessagewLLB(271, requestId, client, result, length, false);
  }

  public static void sampleDate(byte[] result, int length) {
    instance.sendMessagewB(240, result, length, true);
  }

  /**
   * Writes the UTF-8 bytes after a 4-byte length in buff's order, the layout readString consumes;
   * for "héllo" that is the int 6 followed by 6 bytes, 10 in all. It uses limit rather than the
   * array length because the encoder's backing array can be longer than the encoded bytes.
   */
  static void writeString(ByteBuffer buff, String str) {
    ByteBuffer tmp = encodeString(str);
    buff.putInt(tmp.limit());
    buff.put(tmp.array(), 0, tmp.limit());
  }




  // Helpers

  public static ByteBuffer prepareBuffer(int size) {
    // Array-backed and in native byte order, the same order onRcvMessage applies to incoming
    // payloads.
    return ByteBuffer.allocate(size).order(nativeByteOrder);
  }

  public static ByteBuffer encodeString(String data) {
    // A null string encodes to an empty buffer with limit 0, so writeString writes only a zero
    // length.
    if (data == null) data = "";
    // A fresh encoder is made per call because CharsetEncoder keeps internal state and is not
    // meant to be shared between threads.
    CharsetEncoder enc = utf8Charset.newEncoder();
    try {
      return enc.encode(CharBuffer.wrap(data));
    } catch (CharacterCodingException e) {
      // an unpaired surrogate is sent as a replacement character
      return utf8Charset.encode(data);
    }
  }

  public static String readString(ByteBuffer buff) {
    CharsetDecoder dec = utf8Charset.newDecoder();
    // Expects a 4-byte length in the buffer's order followed by that many bytes; the length must
    // fit in the backing array from the current position, or ByteBuffer.wrap throws
    // IndexOutOfBoundsException.
    int len = buff.getInt();
    String s = "";
    try {
      // Reads through buff.array() with the position as offset, which assumes an array-backed
      // buffer whose arrayOffset is zero, as the buffers wrapped in onRcvMessage are.
      s = dec.decode(ByteBuffer.wrap(buff.array(),
          buff.position(), len)).toString();
    } catch (CharacterCodingException e) {
    }
    // The position advances past the bytes even when decoding failed and "" is returned, so the
    // following fields stay aligned.
    buff.position(buff.position() + len);
    return s;
  }

  public static ByteBuffer readBytes(ByteBuffer buff) {
    int len = buff.getInt();
    // Returns a view sharing buff's array, not a copy, whose position is the field offset and
    // whose limit is offset plus len; after a 4-byte length at 0 with len 3, the view has position
    // 4 and limit 7.
    ByteBuffer data = ByteBuffer.wrap(buff.array(), buff.position(), len);
    buff.position(buff.position() + len);
    return data;
  }

  /**
   * Decodes up to the first zero byte, or the whole array when there is none; the bytes a, b, 0, c
   * give "ab". Null input and malformed UTF-8 both give "".
   */
  public static String readStringToNull(byte[] buff) {
    CharsetDecoder dec = utf8Charset.newDecoder();
    if (buff == null) return "";
    int to = -1;
    for (int i =0; i < buff.length; i++) {
      if (buff[i] == 0) {
        to = i;
        break;
      }
    }
    try {
      return dec.decode(ByteBuffer.wrap(buff,
          0, (to == -1)? buff.length: to)).toString();
    } catch (CharacterCodingException e) {
    }
    return "";
  }

  public int onRcvMessage(int selector, byte[] data) {
    boolean handled = false;

    // A selector of -1 returns -1 at once, before any dispatcher sees it.
    if (selector == -1) {
      return -1;
    }

    ByteBuffer buffer = null;
    int len = 0;
    // With null data the dispatchers receive a null buffer, and the log reports length 0.
    if (data != null) {
      len = data.length;
      buffer = ByteBuffer.wrap(data).order(nativeByteOrder);
    }

    try { 
      for (Dispatcher ep: endpoints) {
        if ((handled = ep.dispatch(selector, buffer))) break;

      }

      if (!handled) {
        // The unhandled message is logged by its name in MessageNames.settingNames, indexed by the
        // selector.
        Log.v("IPWebcam", String.format("onRcvMessage: unhandled msg: %s data: %d",
            MessageNames.settingNames[selector], len));
      }
    } catch (Throwable e) {
      // Any Throwable from a dispatcher, Errors included, is logged and swallowed rather than
      // returned to the native caller, and the method returns 0 whether or not the message was
      // handled.
      Log.e("IPWebcam", "Error on JNI call", e);
    }
    return 0;
  }

  public static void registerEndpoint(Dispatcher d) {
    // Appends at the end, so a dispatcher registered later has lower priority; adding the same
    // dispatcher twice makes it consulted twice.
    instance.endpoints.add(d);
  }

  public static void unregisterEndpoint(Dispatcher d) {
    // Removes only the first matching entry.
    instance.endpoints.remove(d);
  }

  /**
   * Returns the first registered dispatcher whose class is c or a subtype of c, already cast, or
   * null when none matches.
   */
  public static Object getEndpoint(Class c) {
    for (Dispatcher d: instance.endpoints) {
      if (c.isAssignableFrom(d.getClass()))
        return c.cast(d);
    }
    return null;
  }
}
