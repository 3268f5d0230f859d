/*
 * Creates the WebServer service, which sets the static running flag, then sends native command
 * codes through CommandBridgeTest.send and checks the int answers while the service is alive.
 * After onDestroy the same audio command answers 0, showing that its handler was removed.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The service registers the native-facing handlers while it runs, and removes them when it stops. */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {
  @Test
  public void handlersAnswerOnlyWhileTheServiceRuns() {
    WebServer server = Robolectric.buildService(WebServer.class).create().get();
    assertTrue(WebServer.running);
    ByteBuffer lib = CommandBridgeTest.send(152); // encoders: library path, length counts the NUL
    // The first int is the length; that many bytes from offset 4 are decoded as UTF-8 and must end
    // with the library file name and its NUL.
    assertTrue(new String(lib.array(), 4, lib.getInt(), StandardCharsets.UTF_8).endsWith("libopenh264.so\0"));
    assertEquals(176400, CommandBridgeTest.send(204).getInt()); // audio: sound buffer size
    assertEquals(1, CommandBridgeTest.send(209).getInt()); // cloud streaming: stop
    assertEquals(0, CommandBridgeTest.send(176, "/no/such/file").getInt()); // web content: no MIME type
    server.onDestroy();
    // The service is gone, so the same command now answers 0 instead of the buffer size.
    assertEquals(0, CommandBridgeTest.send(204).getInt());
  }
}
