package com.garbelio.webcam.dispatch;

import java.nio.ByteBuffer;

/** An endpoint that Interop.onRcvMessage offers each native selector to. */
public interface Dispatcher {
  /**
   * @param selector the native message id
   * @param args the arguments in native byte order at position 0, or null
   * @return true when this endpoint handled the selector
   */
  boolean dispatch(int selector, ByteBuffer args);
}
