/*
 * Exercises several Dispatcher handlers through Interop.onRcvMessage with hand-built argument
 * buffers: web resources and location JSON, browser audio playback and microphone capture, and
 * starting and stopping cloud streaming. register makes the given handler the only endpoint and
 * remembers it so the @After hook can unregister it. call copies the written part of the arguments
 * into a 4096-byte array that also receives the reply. str and readString write and read the
 * length-prefixed strings used in both directions. Other test classes reuse these static helpers.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.garbelio.webcam.control.AudioCapture;
import com.garbelio.webcam.control.IvideonService;
import com.garbelio.webcam.control.LocationWebContent;
import com.garbelio.webcam.dispatch.Dispatcher;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;
import com.ivideon.server.LibVideoServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/** Web resources, location, audio and cloud streaming as native calls them (174–176, 203–210). */
@RunWith(RobolectricTestRunner.class)
public class ControlHandlersTest {
  Dispatcher handler;

  /**
   * Clearing first means only this handler can answer a selector, and the returned instance lets a
   * test keep a typed reference.
   */
  Dispatcher register(Dispatcher d) {
    handler = d;
    Interop.instance.endpoints.clear(); // endpoints left by screens of earlier tests
    Interop.registerEndpoint(d);
    return d;
  }

  @After
  public void unregister() {
    Interop.unregisterEndpoint(handler);
  }

  static ByteBuffer call(int selector, ByteBuffer args) {
    // Only the bytes before args.position() are copied, so a buffer must be left at the end of
    // what was written. The reply then overwrites those bytes and must fit in the 4096 bytes.
    byte[] data = new byte[4096];
    System.arraycopy(args.array(), 0, data, 0, args.position());
    Interop.instance.onRcvMessage(selector, data);
    return ByteBuffer.wrap(data).order(Interop.nativeByteOrder);
  }

  static ByteBuffer str(String s) {
    // The encoded string is taken from 0 to its limit and written as a 4-byte length followed by
    // those bytes.
    ByteBuffer b = Interop.encodeString(s);
    return Interop.prepareBuffer(4 + b.limit()).putInt(b.limit()).put(b);
  }

  static String readString(ByteBuffer reply) {
    // Reads a 4-byte length and then that many bytes, advancing the buffer so that several fields
    // of one reply can be read in order. The bytes are decoded with the platform default charset.
    byte[] b = new byte[reply.getInt()];
    reply.get(b);
    return new String(b);
  }

  static byte[] raw(int id) throws Exception {
    // The whole raw resource is read, so the served body can be compared with it byte for byte.
    try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(id)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toByteArray();
    }
  }

  @Test
  public void routesServeBundledResourcesAndUnknownPathsAreNotFound() throws Exception {
    // The handler reads bundled files through this static Resources reference, which is set before
    // the handler is registered.
    LocationWebContent.resources = RuntimeEnvironment.getApplication().getResources();
    register(new LocationWebContent());
    // 176 takes a path and replies with a content-type string followed by a length-prefixed body.
    ByteBuffer reply = call(176, str("/greet.html"));
    assertEquals("text/html", readString(reply));
    byte[] body = new byte[reply.getInt()];
    reply.get(body);
    assertArrayEquals(raw(R.raw.greet), body);
    assertTrue(body.length > 0);

    // An unknown path gets an empty type and a zero-length body.
    reply = call(176, str("/no/such/file"));
    assertEquals("", readString(reply));
    assertEquals(0, reply.getInt());

    // Text appended to the cache is served at the plugins script path wrapped in braces, so "var a
    // = 1;" comes back as "{var a = 1;}". resetCache clears this static cache for later tests.
    LocationWebContent.appendToCache("var a = 1;");
    reply = call(176, str("/js/ipwebcam_plugins.js"));
    assertEquals("application/javascript", readString(reply));
    assertEquals("{var a = 1;}", readString(reply));
    LocationWebContent.resetCache();
  }

  @Test
  public void locationJsonFollowsTracking() {
    register(new LocationWebContent());
    // 174 replies with location JSON, which is just {} while tracking is off.
    assertEquals("{}", readString(call(174, Interop.prepareBuffer(0))));

    // 175 with 1 turns tracking on, and the main looper is idled so work posted there finishes
    // before a fix is simulated.
    call(175, Interop.prepareBuffer(4).putInt(1));
    shadowOf(Looper.getMainLooper()).idle();
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.LOCATION_SERVICE);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(52.5);
    fix.setLongitude(13.25);
    shadowOf(lm).simulateLocation(fix);
    // Only a GPS fix was simulated, so network reports an empty object.
    assertEquals("{\"gps\":{\"latitude\":52.5,\"longitude\":13.25},\"network\":{}}",
        readString(call(174, Interop.prepareBuffer(0))));

    // Turning tracking off makes the reply {} again, dropping the earlier fix.
    call(175, Interop.prepareBuffer(4).putInt(0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("{}", readString(call(174, Interop.prepareBuffer(0))));
  }

  /**
   * Builds the 44-byte WAV header for mono 16-bit PCM at 8000 Hz, followed by pcmBytes of zeros.
   * The byte rate of 16000 is 8000 samples times 2 bytes, and the RIFF size is 36 plus the data
   * length.
   */
  static byte[] wav(int pcmBytes) {
    ByteBuffer b = ByteBuffer.allocate(44 + pcmBytes).order(ByteOrder.LITTLE_ENDIAN);
    b.put("RIFF".getBytes()).putInt(36 + pcmBytes).put("WAVE".getBytes());
    b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000)
        .putInt(16000).putShort((short) 2).putShort((short) 16);
    b.put("data".getBytes()).putInt(pcmBytes);
    return b.array(); // silence
  }

  /**
   * Arguments for 203 are the 8-byte channel, a 4-byte count and bytes from..to of data, so one
   * WAV can be delivered in pieces.
   */
  static ByteBuffer audioIn(long channel, byte[] data, int from, int to) {
    return Interop.prepareBuffer(12 + to - from).putLong(channel).putInt(to - from)
        .put(data, from, to - from);
  }

  @Test
  public void browserAudioIsPlayedOnTheSpeaker() {
    register(new AudioCapture());
    AtomicInteger played = new AtomicInteger();
    ShadowAudioTrack.OnAudioDataWrittenListener listener =
        (track, data, format) -> played.addAndGet(data.length);
    ShadowAudioTrack.addAudioDataListener(listener);
    try {
      assertEquals(176400, call(204, Interop.prepareBuffer(0)).getInt());
      // 205 opens channel 3, and 206 below ends it; audio sent to the channel after that is
      // ignored.
      call(205, Interop.prepareBuffer(8).putLong(3));
      byte[] wav = wav(1000);
      call(203, audioIn(3, wav, 0, 30)); // the header arrives split
      // 30 bytes are fewer than the 44-byte header, so nothing can be played yet.
      assertEquals(0, played.get());
      call(203, audioIn(3, wav, 30, wav.length));
      // Once the header is complete, exactly the 1000 PCM bytes reach the AudioTrack and none of
      // the header does.
      assertEquals(1000, played.get());
      call(206, Interop.prepareBuffer(8).putLong(3));
      call(203, audioIn(3, wav, 44, wav.length)); // the channel has ended
      assertEquals(1000, played.get());

      // A new channel checks its own header, independently of channel 3.
      call(205, Interop.prepareBuffer(8).putLong(4));
      byte[] bad = wav(10);
      bad[0] = 'X';
      call(203, audioIn(4, bad, 0, bad.length)); // not WAV: refused, nothing played
      assertEquals(1000, played.get());
    } finally {
      // The listener is held statically by ShadowAudioTrack, so it is removed even when an
      // assertion fails, which keeps other tests' counts clean.
      ShadowAudioTrack.removeAudioDataListener(listener);
    }
  }

  @Test
  public void microphoneIsReadWhileRecording() throws Exception {
    AtomicInteger reads = new AtomicInteger();
    // Each read reports a full buffer and counts itself, which shows that the capture loop is
    // running.
    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
      @Override
      public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        reads.incrementAndGet();
        return size;
      }
    });
    AudioCapture capture = (AudioCapture) register(new AudioCapture());
    capture.startRecording();
    call(207, Interop.prepareBuffer(4).putInt(1));
    // Waits up to about one second, in 10 ms steps, for at least two reads.
    for (int i = 0; i < 100 && reads.get() < 2; i++) {
      Thread.sleep(10);
    }
    // stopRecording has to end the capture thread, which is checked through its thread field.
    capture.stopRecording();
    assertTrue(reads.get() >= 2);
    assertTrue(!capture.thread.isAlive());
  }

  @Test
  public void cloudStreamingStartsStopsAndRestarts() {
    // A uid is stored first. 208 replies 1 when streaming is started or already running, and 209
    // replies 1 when it stops.
    AppSettings.setString(TextPreference.IvideonUid, "12345");
    register(new IvideonService());
    assertEquals(1, call(208, Interop.prepareBuffer(0)).getInt());
    assertEquals(1, call(208, Interop.prepareBuffer(0)).getInt()); // already running
    call(210, Interop.prepareBuffer(0));
    assertEquals(1, call(209, Interop.prepareBuffer(0)).getInt());
    assertEquals(1, call(208, Interop.prepareBuffer(0)).getInt()); // both servers were stopped
    assertEquals(1, call(209, Interop.prepareBuffer(0)).getInt());

    // Occupies the video server beforehand, so 208 cannot start streaming and replies 0.
    LibVideoServer.a().start(1, "", false, "", "", "", "", ""); // the video server won't start
    assertEquals(0, call(208, Interop.prepareBuffer(0)).getInt());
    LibVideoServer.a().stop();
    assertEquals(1, call(208, Interop.prepareBuffer(0)).getInt()); // the IRSP server was stopped too
    assertEquals(1, call(209, Interop.prepareBuffer(0)).getInt());
  }
}
