package com.garbelio.webcam.configpages;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;

import com.garbelio.webcam.utils.AppSettings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Opens a settings page and finds its preferences by title; each test starts with empty settings. */
final class Pages {
  static <T extends PreferenceActivity> T open(Class<T> page) {
    resetSettings();
    T activity = Robolectric.buildActivity(page).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  static void resetSettings() {
    try {
      java.lang.reflect.Field store = AppSettings.class.getDeclaredField("store");
      store.setAccessible(true);
      store.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @SuppressWarnings("unchecked")
  static <P extends Preference> P find(PreferenceActivity page, int titleRes) {
    P p = (P) find(page.getPreferenceScreen(), page.getString(titleRes));
    if (p == null) throw new AssertionError("no preference " + page.getString(titleRes));
    return p;
  }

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

  /** Hands a new value to the preference's listener, as its dialog does. */
  static boolean change(Preference p, Object value) {
    return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
  }

  /** Chooses list entry i. */
  static boolean choose(Preference list, int i) {
    return change(list, String.valueOf(i));
  }

}
