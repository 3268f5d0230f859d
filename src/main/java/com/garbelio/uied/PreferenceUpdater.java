/*
 * Applies a changed preference value along with its entry index, its summary text and whether it
 * came from a dialog.
 */
package com.garbelio.uied;

import android.preference.Preference;

public interface PreferenceUpdater {
    public void updatePreference(Preference preference, Object value,
   		 int entryIndex, String summary,  boolean dialogChanged);
}
