/*
 * Reproduces an app start without a device. launcherClass reads the real manifest to find the
 * MAIN/LAUNCHER activity; the test builds it, finds and clicks the "Start server" row in its list,
 * then builds whatever activity that click started and the service that activity asked for. show
 * renders each screen at a fixed 480x800, prints its visible texts through the recursive
 * printTexts, writes a PNG, and returns the first ListView so the test can click in it. Native
 * graphics mode lets draw put real pixels into the bitmap.
 */
package com.garbelio.webcam;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The start command: runs the manifest's launcher as Android would, prints and screenshots its
 * screen, chooses "Start server", and shows the camera server screen the same way (with the
 * service that it starts). Screens go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
  @Test
  public void launcherStartsTheCameraServer() throws Exception {
    Activity launcher = Robolectric.buildActivity(launcherClass()).setup().get();
    ListView list = show(launcher, "launcher");

    String start = launcher.getString(R.string.start_server);
    int position = -1;
    // There is no break, so the last Preference row whose title equals the string wins; rows that
    // are not Preferences are skipped.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof android.preference.Preference
          && start.contentEquals(((android.preference.Preference) item).getTitle())) {
        position = i;
      }
    }
    assertTrue("no start entry", position >= 0);
    // performItemClick needs a row view, so a fresh one comes from the adapter; position also
    // serves as the id.
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    // Robolectric records started activities instead of launching them; this pops the intent the
    // click produced.
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertNotNull("start opened nothing", next);

    // The class comes from the intent, so the test follows whatever the launcher opens, and
    // passing the intent gives that activity its extras.
    Activity rolling = Robolectric
        .buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
        .setup().get();
    // The started service is only recorded; the next statement creates it and delivers
    // startCommand with flags 0 and startId 1.
    Intent service = shadowOf(rolling).getNextStartedService();
    assertNotNull("no service started", service);
    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
        service).create().startCommand(0, 1);
    // Work the service posted to the main thread runs before the screen is drawn.
    ShadowLooper.idleMainLooper();
    show(rolling, "rolling");
    assertNotNull(rolling.findViewById(R.id.camPreview));
    assertTrue(((TextView) rolling.findViewById(R.id.bottom_ip_text)).getText().toString().contains("http"));
  }

  /** The activity of the manifest's MAIN/LAUNCHER intent filter. */
  static Class<? extends Activity> launcherClass() throws Exception {
    // The path is relative to the working directory. The default factory is not namespace-aware,
    // so "android:name" is matched as a literal attribute name.
    Element manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
    NodeList activities = manifest.getElementsByTagName("activity");
    for (int i = 0; i < activities.getLength(); i++) {
      Element a = (Element) activities.item(i);
      NodeList categories = a.getElementsByTagName("category");
      for (int j = 0; j < categories.getLength(); j++) {
        if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
          String name = a.getAttribute("android:name");
          // A relative name is completed with the package attribute: package "a.b" and name
          // ".Main" give "a.b.Main"; full names pass unchanged.
          if (name.startsWith(".")) name = manifest.getAttribute("package") + name;
          return Class.forName(name).asSubclass(Activity.class);
        }
      }
    }
    throw new AssertionError("no launcher in the manifest");
  }

  /** Lays the screen out at 480x800, prints its texts and saves a PNG; returns its list, if any. */
  static ListView show(Activity activity, String name) throws IOException {
    ShadowLooper.idleMainLooper();
    View root = activity.getWindow().getDecorView();
    // EXACTLY specs force the decor view to 480x800 regardless of the window, and layout uses the
    // same box before drawing.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    System.out.println("== " + name + " (" + activity.getClass().getName() + ")");
    ListView list = printTexts(root);
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    // The result of mkdirs is ignored: an existing folder is fine, and if creation fails the
    // stream below throws.
    dir.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
      // PNG is lossless, so the quality argument is a hint the encoder ignores.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return list;
  }

  /**
   * Walks depth-first with the view before its children. Among children, the first subtree holding
   * a ListView wins, so a list nested in an earlier child beats a later sibling list.
   */
  static ListView printTexts(View view) {
    ListView found = view instanceof ListView ? (ListView) view : null;
    // isShown skips views that are hidden themselves or sit under a hidden parent; empty texts are
    // skipped too.
    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        ListView inner = printTexts(group.getChildAt(i));
        if (found == null) found = inner;
      }
    }
    return found;
  }
}
