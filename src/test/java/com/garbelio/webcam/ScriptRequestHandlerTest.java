/*
 * Drives a one-plugin script through the native message path and checks what the plugin's
 * listeners record or answer. Setup writes a plugin folder and builds the activity with a started
 * script thread. It wraps the plugin in a ScriptRequestHandler registered as the only Interop
 * endpoint, and installs JavaScript listeners in the plugin's scope. Tests pass raw buffers to
 * Interop.instance.onRcvMessage, then read the listeners' state through js() or a reply written
 * back into the same buffer. Work queued on the script thread is awaited with drainScriptThread,
 * and teardown unregisters the handler and quits that thread.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.plugin.PluginScript;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptRequestHandlerTest {
  /**
   * The rule deletes the folder after each test, so every test starts from a freshly written
   * plugin.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  Rolling rolling;
  PluginScript script;
  ScriptRequestHandler handler;

  @Before
  public void loadPlugin() throws Exception {
    File dir = tmp.newFolder("scripts", "demo");
    Files.write(new File(dir, "description.json").toPath(), ("{\"name\":\"demo\",\"ver\":1,\"api_ver\":9,"
        + "\"lang\":{\"en\":{\"name\":\"Demo\",\"desc\":\"d\"}}}").getBytes());
    // The script only sets the global ran, so a test can tell from the scope whether plugin.js was
    // ever run.
    Files.write(new File(dir, "plugin.js").toPath(), "ran = true;".getBytes());
    Files.write(new File(dir, "config.html").toPath(), "<html></html>".getBytes());
    // get() without setup() only constructs the activity and runs no lifecycle callback, so the
    // script thread is supplied and started by hand before anything is posted to it.
    rolling = Robolectric.buildActivity(Rolling.class).get();
    rolling.scriptThread = new HandlerThread("scripts");
    rolling.scriptThread.start();
    script = new PluginScript(rolling, new PluginInfo(rolling, dir));
    // The supplier always returns this single script, so the handler reaches no other plugin.
    handler = new ScriptRequestHandler(rolling, () -> Collections.singletonList(script));
    Interop.instance.endpoints.clear(); // screens that earlier tests left open answer first
    Interop.registerEndpoint(handler);
    // listeners as a plugin adds them, through plugin_builtins.js
    js("var seen = [];"
        + "ipwebcam.addEventListener('photoSaved', function (f) { seen.push(String(f.path)); });"
        + "ipwebcam.addEventListener('shutdown', function () { seen.push('shutdown'); });"
        + "ipwebcam.addEventListener('auth', function (r) { r.setHasAccess(String(r.user) == 'admin'); });");
  }

  @After
  public void stop() {
    // Interop keeps endpoints in a static list, so the handler must be removed here or it would
    // still answer in later tests; quitting ends the thread setup started.
    Interop.unregisterEndpoint(handler);
    rolling.scriptThread.quit();
  }

  /**
   * Evaluates in the plugin's own scope, so globals declared here are the ones the listeners
   * write; exit sits in finally to keep enter and exit paired on this thread even when evaluation
   * throws.
   */
  private Object js(String source) {
    Context cx = Context.enter();
    try {
      return cx.evaluateString(script.scope, source, "test", 1, null);
    } finally {
      Context.exit();
    }
  }

  /**
   * Posts a runnable behind whatever is already queued on the script handler and waits up to 5
   * seconds for it; a timeout fails the assert instead of hanging.
   */
  private void drainScriptThread() throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    rolling.getScriptHandler().post(done::countDown);
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  /**
   * Layout: a long 7, then user and password, each as an int length followed by its bytes. The
   * length is the char count, which equals the byte count for the ASCII names used here. For
   * "admin","x" that is 8 + 4 + 5 + 4 + 1 = 22 of the 64 bytes.
   */
  private static byte[] auth(String user, String password) {
    ByteBuffer b = Interop.prepareBuffer(64).putLong(7L);
    for (String s : new String[] {user, password}) {
      b.putInt(s.length()).put(s.getBytes());
    }
    // The whole backing array is returned so the reply the handler writes at its front can be read
    // after the call.
    return b.array();
  }

  @Test
  public void nativeHooksReachTheScriptListeners() throws Exception {
    script.dispatchEvent("shutdown", null); // before any run of plugin.js
    // The int 8 is the byte length of "/p/1.jpg"; the photoSaved listener records f.path.
    ByteBuffer photo = Interop.prepareBuffer(32).putInt(8).put("/p/1.jpg".getBytes());
    Interop.instance.onRcvMessage(192, photo.array());
    // The photo event is handled on the script thread, so the queue is drained before seen is
    // read.
    drainScriptThread();
    // The expected order shows the shutdown listener ran before the photo listener.
    assertEquals("shutdown,/p/1.jpg", Context.toString(js("seen.join()")));

    byte[] granted = auth("admin", "x");
    // No drain is needed: the answer is already in the array when onRcvMessage returns. The auth
    // listener grants access only to user 'admin'.
    Interop.instance.onRcvMessage(191, granted);
    // The reply is an int at offset 0 in the native byte order, overwriting the first bytes of the
    // long; 1 grants access.
    assertEquals(1, ByteBuffer.wrap(granted).order(Interop.nativeByteOrder).getInt());
    byte[] refused = auth("guest", "x");
    Interop.instance.onRcvMessage(191, refused);
    // For "guest" the listener sets hasAccess to false, so the same slot reads 0.
    assertEquals(0, ByteBuffer.wrap(refused).order(Interop.nativeByteOrder).getInt());
  }

  @Test
  public void customEventRunsOnlyItsOwnResponseHandlers() {
    // Two handlers registered under different names; only the one matching the reported event may
    // run.
    js("var got = [];"
        + "ipwebcam.addResponseHandler('door', function () { got.push('door'); });"
        + "ipwebcam.addResponseHandler('gate', function () { got.push('gate'); });");
    rolling.scripts = Collections.singletonList(script);
    // reportCustomEvent reaches the scripts through the static Rolling.instance, which is reset in
    // finally so later tests never see this activity, even if the call throws.
    Rolling.instance = rolling;
    try {
      TaskerReceiver.reportCustomEvent("door");
    } finally {
      Rolling.instance = null;
    }
    // A result of "door" alone shows that the 'gate' handler was not called.
    assertEquals("door", Context.toString(js("got.join()")));
  }

  @Test
  public void authAnswersOnceTheScriptLooperHasQuit() {
    script.dispatchEvent("shutdown", null); // as Rolling.shutdown does before quitting
    rolling.scriptThread.quit();
    byte[] reply = auth("admin", "x");
    // Even with the looper gone, onRcvMessage must return with an answer in the buffer.
    Interop.instance.onRcvMessage(191, reply);
    // A reply of 0 even for 'admin' shows that no listener decided the request and it was refused.
    assertEquals(0, ByteBuffer.wrap(reply).order(Interop.nativeByteOrder).getInt());
  }

  @Test
  public void unsignedPluginIsRefusedWhileUnlicensed() throws Exception {
    // This message carries no payload at all.
    Interop.instance.onRcvMessage(197, null);
    drainScriptThread();
    // The toast is shown from the main looper, so it is idled after the script thread has drained.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(rolling.getString(R.string.plugin_unsigned), ShadowToast.getTextOfLatestToast());
    // NOT_FOUND means the global ran was never set, so plugin.js was not run.
    assertEquals(ScriptableObject.NOT_FOUND, ScriptableObject.getProperty(script.scope, "ran"));
  }
}
