/*
 * Opens a dialog for editing a stored overlay color when its preference is clicked. The click
 * handler reads four ints from AppSettings (red, green, blue and a force-alpha flag) and converts
 * the RGB part to hue, saturation and value. It then builds the picker layout in code: a checkbox,
 * followed by alternating text labels and sliders chained with RelativeLayout BELOW rules. The
 * ColorPicker object holds the sliders and checkbox that ColorPickerOkListener reads when OK is
 * pressed, while ColorPickerCancelListener writes nothing.
 */
package com.garbelio.webcam.configpages;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garbelio.webcam.R;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.TextPreference;
import com.garbelio.widgets.ColorPicker;
import com.garbelio.widgets.ColorPickerCheckListener;
import com.garbelio.widgets.ColorSlider;
import com.garbelio.widgets.HueChangeListener;
import com.garbelio.widgets.SaturationChangeListener;
import com.garbelio.widgets.ValueChangeListener;

final class ColorPickerClickListener implements Preference.OnPreferenceClickListener {
  final TextPreference key;
  final int titleId;
  final OverlayConfiguration configuration;

  ColorPickerClickListener(OverlayConfiguration configuration, TextPreference preference, int titleId) {
    this.configuration = configuration;
    key = preference;
    this.titleId = titleId;
  }

  @Override
  public final boolean onPreferenceClick(Preference preference) {
    // The configuration screen serves as the Context for inflating the layout, building the views
    // and creating the dialog.
    Context context = this.configuration;
    ColorPicker colorPicker = new ColorPicker();
    int[] color = AppSettings.getIntArray(key);
    View view = LayoutInflater.from(context).inflate(R.layout.colorpicker, null);

    // A missing array, or one whose length is not four, falls back to a default color with the
    // force-alpha flag cleared, so the indexing below stays in bounds.
    if (color == null || color.length != 4) {
      color = new int[] {204, 34, 51, 0};
    }

    // Convert the stored RGB color to hue, saturation and value for the sliders.
    boolean forceAlphaMax = color[3] == 1;
    float hue, saturation, value;
    // RGB-to-HSV conversion, traced with the default {204, 34, 51}: r=0.8, g≈0.133, b=0.2,
    // max=0.8, chroma≈0.667. Red is the max, so hue = (0.133-0.2)/0.667 = -0.1, wrapped to 5.9 and
    // divided by 6 to give ≈0.983; saturation = 0.667/0.8 ≈ 0.833; value = 0.8.
    float r = color[0] / 255f;
    float g = color[1] / 255f;
    float b = color[2] / 255f;
    float max = Math.max(Math.max(r, g), b);
    float chroma = max - Math.min(Math.min(r, g), b);
    hue = 0f;
    // Zero chroma means a gray, where hue has no meaning; hue stays 0 and saturation is 0.
    if (chroma == 0)
      saturation = 0f;
    else {
      if (r == max)
        hue = ((g - b) / chroma) % 6f;
      else if (g == max)
        hue = (b - r) / chroma + 2f;
      else if (b == max)
        hue = (r - g) / chroma + 4f;
      // Java's % keeps the sign of the dividend, so a negative hue from the red branch needs +6 to
      // land in [0, 6) before it is scaled to [0, 1).
      if (hue < 0)
        hue += 6f;
      hue /= 6f;
      saturation = max != 0 ? chroma / max : 0;
    }

    value = max;
    colorPicker.context = context;
    colorPicker.scrollView = (ScrollView) view.findViewById(R.id.scrollView);

    RelativeLayout relLayout = (RelativeLayout) view.findViewById(R.id.colLayout);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // These params (full width, 80dp tall, 20dp bottom margin) are the template for every slider;
    // dp converts density-independent units to pixels through the picker.
    params.bottomMargin = colorPicker.dp(20f);
    params.height = colorPicker.dp(80f);
    colorPicker.valueSlider = new ColorSlider(colorPicker, context);
    colorPicker.saturationSlider = new ColorSlider(colorPicker, context);
    colorPicker.hueSlider = new ColorSlider(colorPicker, context);
    colorPicker.alphaSlider = new ColorSlider(colorPicker, context);
    // The array goes to ColorPickerCheckListener before it is filled. The listener holds the same
    // array, so it sees the TextViews stored in the loop below.
    final View[] labels = new View[4];
    labels[0] = null;
    labels[1] = null;
    labels[2] = null;
    labels[3] = null;
    colorPicker.checkBox = new CheckBox(context);
    colorPicker.checkBox.setId(colorPicker.idBase + 0);
    colorPicker.checkBox.setText(context.getString(R.string.colorpicker_forcealpha));
    colorPicker.checkBox.setOnCheckedChangeListener(
        new ColorPickerCheckListener(colorPicker, labels));
    // The slider template is derived before params is replaced by wrap-content params, which only
    // the checkbox uses.
    RelativeLayout.LayoutParams hueParams = ColorPicker.copyParams(params);
    params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    relLayout.addView(colorPicker.checkBox, params);

    // Slider ids run from idBase+1 to idBase+4 after the checkbox's idBase+0. The label loop
    // relies on this order to place each label under the view with the same offset.
    colorPicker.hueSlider.setId(colorPicker.idBase + 1);
    colorPicker.saturationSlider.setId(colorPicker.idBase + 2);
    colorPicker.valueSlider.setId(colorPicker.idBase + 3);
    colorPicker.alphaSlider.setId(colorPicker.idBase + 4);
    final String labelText[] = {
        context.getString(R.string.colorpicker_hue),
        context.getString(R.string.colorpicker_saturation),
        context.getString(R.string.colorpicker_value),
        context.getString(R.string.colorpicker_alpha)
    };
    for (int i = 0; i < labels.length; ++i) {
      TextView label = new TextView(context);
      label.setText(labelText[i]);
      label.setId(colorPicker.labelIdBase + i);
      RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      // Label i goes below view idBase+i: the hue label under the checkbox, the saturation label
      // under the hue slider, and so on. The result is checkbox, label, slider, label, slider down
      // the layout.
      labelParams.addRule(RelativeLayout.BELOW, colorPicker.idBase + i);
      relLayout.addView(label, labelParams);
      labels[i] = label;
    }

    // The hue rail runs red, yellow, green, cyan, blue, magenta and back to red, which matches the
    // hue range of 0 to 1 computed above.
    colorPicker.hueSlider.setColors(new int[] {
        0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
        0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    });
    hueParams.addRule(RelativeLayout.BELOW, colorPicker.labelIdBase + 0);
    relLayout.addView(colorPicker.hueSlider, hueParams);
    colorPicker.hueSlider.listener = new HueChangeListener(colorPicker);

    RelativeLayout.LayoutParams saturationParams = ColorPicker.copyParams(hueParams);
    colorPicker.saturationSlider.setColors(new int[] {
        0xFFFF0000, 0xFFFFFFFF
    });
    saturationParams.addRule(
        RelativeLayout.BELOW, colorPicker.labelIdBase + 1);
    relLayout.addView(colorPicker.saturationSlider, saturationParams);
    colorPicker.saturationSlider.listener = new SaturationChangeListener(colorPicker);

    RelativeLayout.LayoutParams valueParams = ColorPicker.copyParams(saturationParams);
    colorPicker.valueSlider.listener = new ValueChangeListener(colorPicker);
    valueParams.addRule(
        RelativeLayout.BELOW, colorPicker.labelIdBase + 2);
    relLayout.addView(colorPicker.valueSlider, valueParams);

    ColorSlider alphaSlider = colorPicker.alphaSlider;
    alphaSlider.secondRailing = false;
    alphaSlider.refresh();
    RelativeLayout.LayoutParams alphaParams = ColorPicker.copyParams(valueParams);
    alphaParams.addRule(
        RelativeLayout.BELOW, colorPicker.labelIdBase + 3);
    relLayout.addView(colorPicker.alphaSlider, alphaParams);

    // The saturation and value sliders get 1 minus the computed number. With the default color,
    // the saturation slider sits at about 0.167 and the value slider at 0.2.
    colorPicker.hueSlider.setValue(hue);
    colorPicker.saturationSlider.setValue(1 - saturation);
    colorPicker.valueSlider.setValue(1 - value);

    // A stored flag of 1 ticks the force-alpha checkbox; with 0 the checkbox stays as it was
    // created.
    if (forceAlphaMax)
      colorPicker.checkBox.setChecked(true);

    // OK hands the picker to ColorPickerOkListener, which writes the color. show() does not wait,
    // so this method returns while the dialog is still open.
    new AlertDialog.Builder(context)
        .setTitle(titleId)
        .setView(view)
        .setPositiveButton(
            R.string.ok, new ColorPickerOkListener(this, colorPicker))
        .setNegativeButton(R.string.cancel, new ColorPickerCancelListener(this))
        .show();
    // Returning true tells the preference framework the click was handled.
    return true;
  }
}
