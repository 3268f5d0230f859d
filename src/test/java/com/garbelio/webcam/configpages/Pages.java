/*
 * Gives the settings-page tests their shared helpers. open starts a page with cleared settings.
 * find locates a preference by its title resource, searching nested groups. tap clicks a visible
 * list row. change and choose call a preference's change listener directly, as its dialog would.
 * Because open resets the static store, every test that uses it begins from defaults.
 */
package com.garbelio.webcam.configpages;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.widget.ListView;

import com.garbelio.webcam.utils.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Opens a settings page and finds its preferences by title; each test starts with empty settings. */
final class Pages {
  /**
   * The reset comes before the activity is built so the page reads empty settings. setup() takes
   * it through create, start and resume, and the idle call runs work the page posted meanwhile.
   */
  static <T extends PreferenceActivity> T open(Class<T> page) {
    resetSettings();
    T activity = Robolectric.buildActivity(page).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /**
   * Nulls the private static field "store" through reflection, so the next AppSettings access
   * builds it again. A reflection failure becomes an AssertionError, which fails the test.
   */
  static void resetSettings() {
    try {
      java.lang.reflect.Field store = AppSettings.class.getDeclaredField("store");
      store.setAccessible(true);
      store.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * The cast is unchecked, so a wrong P shows up as a ClassCastException where the caller assigns
   * the result. A missing title fails at once, with the title in the message.
   */
  @SuppressWarnings("unchecked")
  static <P extends Preference> P find(PreferenceActivity page, int titleRes) {
    P p = (P) find(page.getPreferenceScreen(), page.getString(titleRes));
    if (p == null) throw new AssertionError("no preference " + page.getString(titleRes));
    return p;
  }

  /**
   * Searches depth-first and returns the first match in list order. String.valueOf turns a null
   * title into "null", so untitled entries never throw.
   */
  private static Preference find(PreferenceGroup group, String title) {
    for (int i = 0; i < group.getPreferenceCount(); i++) {
      Preference p = group.getPreference(i);
      if (title.equals(String.valueOf(p.getTitle()))) return p;
      if (p instanceof PreferenceGroup) {
        Preference found = find((PreferenceGroup) p, title);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Taps the row of the page's list that shows the preference titled titleRes. */
  static void tap(PreferenceActivity page, int titleRes) {
    ListView list = page.getListView();
    String title = page.getString(titleRes);
    // Adapter rows include category headers, so only Preference items are compared.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      Object item = list.getAdapter().getItem(i);
      if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
        tap(list, i);
        return;
      }
    }
    throw new AssertionError("no row " + title);
  }

  /** Scrolls row i of the list into view and taps it, as the list does for a touch. */
  static void tap(ListView list, int i) {
    // setSelection scrolls the row into view so it has a child view. Subtracting the first visible
    // position turns the adapter index into a child index.
    list.setSelection(i);
    ShadowLooper.idleMainLooper();
    list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
    ShadowLooper.idleMainLooper();
  }

  /** Hands a new value to the preference's listener, as its dialog does. */
  static boolean change(Preference p, Object value) {
    // Throws a NullPointerException if no listener is set. Returns the listener's verdict, where
    // false means the value was refused.
    return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
  }

  /** Chooses list entry i. */
  static boolean choose(Preference list, int i) {
    // Passes the index as a string, which fits only lists whose entry values are their indices.
    return change(list, String.valueOf(i));
  }

}
