/*
 * Stand-in for the app's native video server (libMD, libhwdetect, libjava_glue) and the
 * streaming libraries loaded on a VFP3 device (libvideoserverjni, libmp4muxer, libopus, libvpx,
 * libavutil, libavcodec, libavformat, libswresample).
 * The real server can't be had here; this plain replacement answers every native
 * method of com.garbelio.webcam.Interop so that the Java side runs:
 *  - hasVfp3 answers true (a capable device), hasNeon false, setupSigsegv does nothing;
 *  - each setter stores its value and the matching getter echoes it;
 *  - the values Java reads are filled plainly (no clients, a 640x480 video,
 *    a grey RGB565 preview, the current date);
 *  - everything else is a no-op. It serves no HTTP and never calls back into Java.
 * The build compiles it once and installs it under each of those library names.
 */
#include <jni.h>
#include <string.h>
#include <time.h>

#define IDS 512
static int ints[IDS];
static double nvGain = 1.0;

/* setter id -> getter id */
static int getterOf(int setter) {
  switch (setter) {
    case 222: return 212; case 225: return 215; case 226: return 257;
    case 245: return 227; case 229: return 233; case 259: return 260;
    case 238: return 231; case 235: return 252; case 228: return 239;
    case 219: return 251;
    default: return -1;
  }
}

static void fill(JNIEnv *env, jbyteArray arr, jint len, const void *src, jint n) {
  if (arr == NULL || len <= 0) return;
  jsize size = (*env)->GetArrayLength(env, arr);
  if (n > len) n = len;
  if (n > size) n = size;
  if (n > 0) (*env)->SetByteArrayRegion(env, arr, 0, n, (const jbyte *) src);
}

static jint readInt(int msg) {
  switch (msg) {
    case 262: return 640;
    case 223: return 480;
    default: return (msg >= 0 && msg < IDS) ? ints[msg] : 0;
  }
}

static void store(int msg, int value) {
  int g = getterOf(msg);
  if (g >= 0) ints[g] = value;
}

#define FN(name) Java_com_garbelio_webcam_Interop_##name

JNIEXPORT jboolean JNICALL FN(setupSigsegv)(JNIEnv *env, jclass c) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(hasNeon)(JNIEnv *env, jclass c) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL FN(hasVfp3)(JNIEnv *env, jclass c) { return JNI_TRUE; }

JNIEXPORT jdouble JNICALL FN(sendMessageDw)(JNIEnv *env, jobject o, jint msg) {
  return msg == 242 ? nvGain : 0.0;
}

JNIEXPORT jint JNICALL FN(sendMessageIw)(JNIEnv *env, jobject o, jint msg) { return readInt(msg); }

JNIEXPORT jint JNICALL FN(sendMessageIwB)(JNIEnv *env, jobject o, jint msg, jbyteArray data, jint len, jboolean direct) {
  if (msg == 248) { /* getClientCount: video and audio clients */
    jint counts[2] = {0, 0};
    fill(env, data, len, counts, sizeof counts);
  }
  return 0;
}

JNIEXPORT jint JNICALL FN(sendMessageIwLB)(JNIEnv *env, jobject o, jint msg, jlong a, jbyteArray data, jint len, jboolean direct) {
  return msg == 244 ? len : 0; /* 244 webWriteHttpResponse: all bytes written */
}

JNIEXPORT jint JNICALL FN(sendMessageIwBBB)(JNIEnv *env, jobject o, jint msg,
    jbyteArray d0, jint l0, jboolean i0, jbyteArray d1, jint l1, jboolean i1, jbyteArray d2, jint l2, jboolean i2) {
  return 0;
}

JNIEXPORT jint JNICALL FN(sendMessageIwLIBB)(JNIEnv *env, jobject o, jint msg, jlong tag, jint index,
    jbyteArray name, jint nameLen, jboolean nameDirect, jbyteArray result, jint resultLen, jboolean resultDirect) {
  return 0;
}

JNIEXPORT jint JNICALL FN(sendMessageIwBII)(JNIEnv *env, jobject o, jint msg, jbyteArray result, jint len, jboolean direct, jint w, jint h) {
  if (msg != 268 || result == NULL) return 0;
  jsize size = (*env)->GetArrayLength(env, result);
  jint n = w * h * 2;
  if (n > len) n = len;
  if (n > size) n = size;
  jbyte *p = (*env)->GetByteArrayElements(env, result, NULL);
  for (jint i = 0; i + 1 < n; i += 2) { p[i] = (jbyte) 0x10; p[i + 1] = (jbyte) 0x84; } /* RGB565 grey */
  (*env)->ReleaseByteArrayElements(env, result, p, 0);
  return 1;
}

JNIEXPORT jlong JNICALL FN(sendMessageLwL)(JNIEnv *env, jobject o, jint msg, jlong a) { return a; }

JNIEXPORT void JNICALL FN(sendMessagewD)(JNIEnv *env, jobject o, jint msg, jdouble a) {
  if (msg == 255) nvGain = a;
}

JNIEXPORT void JNICALL FN(sendMessagew)(JNIEnv *env, jobject o, jint msg) {}

JNIEXPORT void JNICALL FN(sendMessagewI)(JNIEnv *env, jobject o, jint msg, jint a) { store(msg, a); }

JNIEXPORT void JNICALL FN(sendMessagewII)(JNIEnv *env, jobject o, jint msg, jint a, jint b) {}

JNIEXPORT void JNICALL FN(sendMessagewIIB)(JNIEnv *env, jobject o, jint msg, jint a, jint b, jbyteArray d, jint len, jboolean direct) {}

JNIEXPORT void JNICALL FN(sendMessagewIIIIIIB)(JNIEnv *env, jobject o, jint msg, jint a, jint b, jint c, jint d, jint e, jint f,
    jbyteArray data, jint len, jboolean direct) {}

JNIEXPORT void JNICALL FN(sendMessagewB)(JNIEnv *env, jobject o, jint msg, jbyteArray data, jint len, jboolean direct) {
  if (msg == 240) { /* sampleDate: NUL-terminated text */
    char text[64];
    time_t now = time(NULL);
    struct tm tmv;
    localtime_r(&now, &tmv);
    size_t n = strftime(text, sizeof text, "%Y-%m-%d %H:%M:%S", &tmv);
    fill(env, data, len, text, (jint) n + 1);
  }
}

JNIEXPORT void JNICALL FN(sendMessagewIB)(JNIEnv *env, jobject o, jint msg, jint a, jbyteArray data, jint len, jboolean direct) {}

JNIEXPORT void JNICALL FN(sendMessagewLL)(JNIEnv *env, jobject o, jint msg, jlong a, jlong b) {}

JNIEXPORT void JNICALL FN(sendMessagewLB)(JNIEnv *env, jobject o, jint msg, jlong a, jbyteArray data, jint len, jboolean direct) {}

JNIEXPORT void JNICALL FN(sendMessagewLLB)(JNIEnv *env, jobject o, jint msg, jlong a, jlong b, jbyteArray data, jint len, jboolean direct) {}

JNIEXPORT void JNICALL FN(sendMessagewLIIB)(JNIEnv *env, jobject o, jint msg, jlong a, jint b, jint c, jbyteArray data, jint len, jboolean direct) {}
