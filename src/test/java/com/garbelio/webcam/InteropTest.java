/*
 * Checks the basic routing path: a Dispatcher registered with Interop receives the selector, and a
 * buffer positioned at its arguments, when onRcvMessage gets a raw byte array. Returning false for
 * other selectors leaves them to other endpoints. Unregistering in finally keeps the lambda from
 * outliving the test.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;

import com.garbelio.webcam.dispatch.Dispatcher;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InteropTest {
  @Test
  public void nativeMessageReachesRegisteredEndpoint() {
    int[] seen = new int[2];
    Dispatcher d = (selector, args) -> {
      if (selector != 177) return false;
      seen[0] = selector;
      seen[1] = args.getInt();
      return true;
    };
    Interop.instance.endpoints.clear(); // endpoints left by screens of earlier tests
    Interop.registerEndpoint(d);
    try {
      ByteBuffer b = Interop.prepareBuffer(4).putInt(7);
      Interop.instance.onRcvMessage(177, b.array());
      assertEquals(177, seen[0]);
      assertEquals(7, seen[1]);
    } finally {
      Interop.unregisterEndpoint(d);
    }
  }
}
