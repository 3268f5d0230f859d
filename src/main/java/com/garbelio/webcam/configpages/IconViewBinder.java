/*
 * Set on a SimpleAdapter as its ViewBinder, it sees each value before the adapter's default
 * binding.
 */
package com.garbelio.webcam.configpages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Lets the app chooser's rows show Drawable icons, which SimpleAdapter cannot bind by itself.
 */
final class IconViewBinder implements SimpleAdapter.ViewBinder {
  final ScriptConfiguration.JsInterface owner;

  IconViewBinder(ScriptConfiguration.JsInterface owner) {
    this.owner = owner;
  }

  @Override
  public final boolean setViewValue(View view, Object data, String textRepresentation) {
    // Returning true tells SimpleAdapter the view is already bound, so it skips its own handling
    // for this pair.
    if (view instanceof ImageView && data instanceof Drawable) {
      ((ImageView) view).setImageDrawable((Drawable) data);
      return true;
    }
    // Any other view or value returns false, so SimpleAdapter binds text and the rest as usual.
    return false;
  }
}
