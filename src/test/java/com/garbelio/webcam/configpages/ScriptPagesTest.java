/*
 * Tests the script pages on the local file system and against a local HTTP server. The video
 * target directory points at a temporary folder, so every plugin lands under its "scripts"
 * subfolder. The tests cover extraction of the bundled plugin and its enable toggle; ETag-based
 * caching in HttpCache, including a connection cut mid-body; install from a zip and removal
 * through the confirm dialog; the JavaScript bridge's file chooser; and the installer's failure
 * path. List rows are made real with populateItems before any row view is touched.
 */
package com.garbelio.webcam.configpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ToggleButton;
import com.garbelio.webcam.R;
import com.garbelio.webcam.plugin.PluginInfo;
import com.garbelio.webcam.plugin.PluginScanner;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.HttpCache;
import com.garbelio.webcam.utils.StreamSource;
import com.garbelio.webcam.utils.TextPreference;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptPagesTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Set before each test to the scripts folder inside the temporary target directory.
   */
  File scripts;

  /**
   * The plugin folders come from VideoTargetDir, so pointing it at the temporary root keeps each
   * test's plugins apart.
   */
  @Before
  public void emptyScriptsDir() {
    AppSettings.setString(TextPreference.VideoTargetDir, tmp.getRoot().getPath());
    scripts = new File(tmp.getRoot(), "scripts");
  }

  /**
   * Asserts there is exactly one plugin row. populateItems makes the ListView create its row
   * views, without which getChildAt(0) would be null.
   */
  private static ToggleButton firstToggle(ScriptListConfiguration page) {
    ListView list = page.findViewById(R.id.plugglist);
    assertEquals(1, list.getAdapter().getCount());
    shadowOf(list).populateItems();
    return list.getChildAt(0).findViewById(R.id.scriptEnableButton);
  }

  @Test
  public void listPageExtractsBundledPluginAndKeepsItsEnabledState() {
    ScriptListConfiguration page = Robolectric.buildActivity(ScriptListConfiguration.class).setup().get();
    // Creating the list page extracts the bundled motion_toast plugin before any row is shown.
    assertTrue(new File(scripts, "motion_toast/plugin.js").isFile());
    ToggleButton toggle = firstToggle(page);
    // Bundled plugins start disabled. Toggling writes the state that PluginScanner reads back.
    assertFalse(toggle.isChecked());
    toggle.setChecked(true);
    assertTrue(((PluginInfo) PluginScanner.listPlugins(page).get(0)).isEnabled());
    // A second activity shows the toggle rebuilt from the stored state rather than from the first
    // page's views.
    ScriptListConfiguration again = Robolectric.buildActivity(ScriptListConfiguration.class).setup().get();
    ToggleButton shown = firstToggle(again);
    assertTrue(shown.isChecked());
    shown.setChecked(false);
    assertFalse(((PluginInfo) PluginScanner.listPlugins(page).get(0)).isEnabled());
  }

  /**
   * Builds a plugin zip in memory with a description, script, config page and an extra other.txt,
   * which extraction must skip. Closing the ZipOutputStream in the try block writes the central
   * directory before the bytes are taken.
   */
  private static byte[] pluginZip() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      String[][] files = {{"description.json", "{\"name\":\"demo\",\"ver\":2,\"api_ver\":9,"
          + "\"lang\":{\"en\":{\"name\":\"Demo\",\"desc\":\"A demo\"}}}"},
          {"plugin.js", "ipwebcam.toast('hi');"}, {"config.html", "<html></html>"}, {"other.txt", "skipped"}};
      for (String[] f : files) {
        zip.putNextEntry(new ZipEntry(f[0]));
        zip.write(f[1].getBytes());
      }
    }
    return bytes.toByteArray();
  }

  @Test
  public void installerFetchesIndexThroughCacheInstallsAndDeletes() throws Exception {
    // The repository index maps each plugin name to its version, API version and localised name
    // and description.
    String index = "{\"demo\":{\"ver\":2,\"api_ver\":9,\"lang\":{\"en\":{\"name\":\"Demo\",\"desc\":\"A demo\"}}}}";
    byte[] zip = pluginZip();
    // Counts the 304 answers, which shows how many fetches were served from the cache.
    AtomicInteger notModified = new AtomicInteger();
    // Port 0 lets the system choose a free port, which is read back for the base URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      // Length 0 means a streamed body. Only 100 bytes are sent before the handler throws, so the
      // client sees the stream end early.
      if (ex.getRequestURI().getPath().endsWith("cut.zip")) { // the connection drops mid-body
        ex.getResponseHeaders().add("ETag", "\"v1\"");
        ex.sendResponseHeaders(200, 0);
        ex.getResponseBody().write(zip, 0, 100);
        ex.getResponseBody().flush();
        throw new IOException("connection lost");
      }
      byte[] body = ex.getRequestURI().getPath().endsWith(".zip") ? zip : index.getBytes();
      ex.getResponseHeaders().add("ETag", "\"v1\"");
      // A client that sends back the ETag it has gets 304 with length -1, meaning no body, so its
      // copy must come from the cache.
      if ("\"v1\"".equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
        notModified.incrementAndGet();
        ex.sendResponseHeaders(304, -1);
      } else {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
      }
      ex.close();
    });
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/scriptrepo/";
    try {
      // The first pass stores the index with its ETag. The second sends If-None-Match and must
      // still return the full text from the cache.
      for (int i = 0; i < 2; i++) { // the second fetch is answered from the cache
        StreamSource src = HttpCache.fetch(base + "index.json");
        try (InputStream in = src.openStream()) {
          assertEquals(index, new String(IOUtils.toByteArray(in)));
        }
        src.close();
      }
      assertEquals(1, notModified.get());
      File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "httpCache");
      // Records the number of cache entries so the failed download can be shown to add none.
      int cached = cache.list().length;
      try {
        HttpCache.fetch(base + "cut.zip");
        fail();
      } catch (IOException expected) {
      }
      assertEquals(cached, cache.list().length); // no partial file is kept
      StreamSource src = HttpCache.fetch(base + "demo.zip");
      // The zip is read from the cached stream and unpacked into scripts/demo.
      ScriptInstaller.extractPluginFiles(new ZipInputStream(src.openStream()), "demo");
    } finally {
      server.stop(0);
    }
    assertFalse(new File(scripts, "demo/other.txt").exists());
    // Only built, not created, so onCreate does not fetch the index from the network. The layout
    // and list are set up by hand from the index string.
    ScriptInstaller installer = Robolectric.buildActivity(ScriptInstaller.class).get();
    installer.setContentView(R.layout.plugin_install);
    installer.populateList(index);
    List<PluginInfo> plugins = PluginScanner.listPlugins(installer);
    assertEquals("Demo", plugins.get(0).title);

    ListView list = installer.findViewById(R.id.plugglist);
    shadowOf(list).populateItems();
    // Removal asks first. The positive button starts the deletion, and idling the main looper lets
    // it finish before the folder is checked.
    list.getChildAt(0).findViewById(R.id.removeButton).performClick();
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(new File(scripts, "demo").exists());
    assertTrue(PluginScanner.listPlugins(installer).isEmpty());
  }

  @Test
  public void configPageBridgeShowsFileServicesForAnyFilter() throws Exception {
    // Extracting straight from the zip bytes puts the plugin in place without any network fetch.
    ScriptInstaller.extractPluginFiles(new ZipInputStream(new ByteArrayInputStream(pluginZip())), "demo");
    ScriptConfiguration page = Robolectric.buildActivity(ScriptConfiguration.class,
        new Intent().putExtra("plugin_name", "demo")).setup().get();
    // The page registers the bridge under the name "ipwebcam_native", which is how the script
    // reaches it.
    ScriptConfiguration.JsInterface bridge =
        (ScriptConfiguration.JsInterface) shadowOf(page.webView).getJavascriptInterface("ipwebcam_native");
    // the page calls the bridge on its own thread; its filter may lack categories or be no object
    for (String filter : new String[] {"{}", "[]"}) {
      // Each call runs on its own thread and is joined. Idling the main looper then runs whatever
      // the bridge posted there, which should show the chooser for both filters.
      Thread call = new Thread(() -> bridge.get_file_service("", filter, "done"));
      call.start();
      call.join();
      shadowOf(Looper.getMainLooper()).idle();
      Dialog chooser = ShadowDialog.getLatestDialog();
      assertTrue(chooser.isShowing());
      chooser.dismiss();
    }
  }

  @Test
  public void installerShowsFailureWhenTheIndexHostIsUnreachable() {
    // Runs AsyncTask work inline, so the failed index download and its toast happen before the
    // asserts.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    ScriptInstaller installer = Robolectric.buildActivity(ScriptInstaller.class).create().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(installer.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast());
    assertTrue(installer.isFinishing());
  }
}
