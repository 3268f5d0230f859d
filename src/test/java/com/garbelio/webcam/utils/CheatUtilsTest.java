/*
 * Tests the cheat console under Robolectric in five ways: a cheat link opened in QRCheatActivity,
 * direct CheatUtils.executeCheat calls, arguments escaped with ScriptEscaper, commands that must
 * be refused, and the debug-log switch. A last test covers ScriptTokenizer's layout parsing.
 * Before every test, AppSettings.store is set to null. Results are read back through AppSettings
 * getters, the activity's result_text and the latest toast.
 */
package com.garbelio.webcam.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.garbelio.resources.StringIds;
import com.garbelio.webcam.QRCheatActivity;
import com.garbelio.webcam.R;
import com.garbelio.webcam.script.ScriptEscaper;
import com.garbelio.webcam.script.ScriptTokenizer;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheatUtilsTest {
  Context ctx = RuntimeEnvironment.getApplication();

  @Before
  public void freshStore() {
    // The store is a static shared by every test in the run, so it is cleared before each one
    // rather than once.
    AppSettings.store = null;
  }

  @Test
  public void cheatLinkRunsEachCommand() {
    // The link holds three commands split by ';'. The two valid ones must be applied, and the
    // unknown one must still be listed.
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ipwcheat:set(Port,8123);set(Video,320,240);bogus"));
    QRCheatActivity page = Robolectric.buildActivity(QRCheatActivity.class, link).setup().get();
    assertEquals(8123, AppSettings.getInt(ConfigKey.Port));
    assertEquals(320, AppSettings.getSize(ContentType.Video).width);
    // Each command gets its own line in the order given, marked ✔ or ✘ and ended by a newline,
    // even the last.
    assertEquals("✔ set(Port,8123)\n✔ set(Video,320,240)\n✘ bogus\n",
        ((TextView) page.findViewById(R.id.result_text)).getText().toString());
    // After the link has set 8123, reset(Port) must bring the port back to 8080.
    assertTrue(CheatUtils.executeCheat(ctx, "reset(Port)", null));
    assertEquals(8080, AppSettings.getInt(ConfigKey.Port));
  }

  @Test
  public void escapedTextSurvivesTheConsole() {
    // The text mixes commas, brackets, a semicolon, quotes, a backslash and a newline. After
    // ScriptEscaper.escape, the stored Login must equal it exactly.
    String text = "a,b (c);\"d\"\\e\nf";
    assertTrue(CheatUtils.executeCheat(ctx, "set(Login," + ScriptEscaper.escape(text) + ")", null));
    assertEquals(text, AppSettings.getString(TextPreference.Login));
    // With sets, the value is everything inside CustomInterface(...), and its own nested brackets
    // are kept.
    assertTrue(CheatUtils.executeCheat(ctx, "sets(CustomInterface(text((caption,x))))", null));
    assertEquals("text((caption,x))", AppSettings.getString(TextPreference.CustomInterface));
  }

  @Test
  public void unknownCommandsAndLicenceTextsAreRefused() {
    // This starts as true, so assertFalse below passes only if the callback ran and reported
    // false.
    boolean[] heard = {true};
    // rmads with a made-up code returns true, but its callback must report failure once the main
    // looper is idled, and the app stays unlicensed.
    assertTrue(CheatUtils.executeCheat(ctx, "rmads ABCD", ok -> heard[0] = ok));
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(heard[0]);
    assertFalse(AppSettings.isLicensed(ctx));
    // This list ends in an unknown command, and the whole call returns false.
    assertFalse(CheatUtils.executeCheat(ctx, "ver;nosuch", null));
    // A known command with a bad argument also gives false: an unknown key here, then a
    // non-numeric port, then a non-numeric width.
    assertFalse(CheatUtils.executeCheat(ctx, "set(NoSuchKey,1)", null));
    assertFalse(CheatUtils.executeCheat(ctx, "set(Port,eighty)", null));
    assertFalse(CheatUtils.executeCheat(ctx, "set(Video,wide,240)", null));
    shadowOf(Looper.getMainLooper()).idle();
    // The failed calls above leave the not-recognized message as the latest toast.
    assertEquals(ctx.getString(StringIds.cheat_is_not_recognized), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void debugLogStaysOffWhenItsFileCannotBeOpened() {
    File log = new File(Environment.getExternalStorageDirectory(), "ipwebcam.log");
    assertTrue(log.mkdirs()); // a folder in the log file's place
    // +debug still returns true when the log file cannot be opened; the failure shows only as a
    // toast.
    assertTrue(CheatUtils.executeCheat(ctx, "+debug", null));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot start logging!"));
    // A log call after the failed start must not switch logging on.
    Logger.log("after the failed start");
    assertFalse(Logger.enabled);
  }

  @Test
  public void tokenizerEndsLayoutsWithAnEmptyName() {
    // The layout has two items: button with two nested attribute groups, then text with empty
    // brackets.
    ScriptTokenizer layout = ScriptTokenizer.parse("button((zoom,1.5)(x,20)) text()");
    assertEquals("button", layout.nextName());
    // current().text() is the inside of the outer brackets, with the inner brackets kept.
    assertEquals("(zoom,1.5)(x,20)", layout.current().text());
    assertEquals("text", layout.nextName());
    assertEquals("", layout.current().text());
    // After the last item, nextName gives an empty name and current().type is 3.
    assertEquals("", layout.nextName());
    assertEquals(3, layout.current().type);
  }
}
