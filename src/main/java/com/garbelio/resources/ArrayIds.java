/*
 * Aliases the app's camera option string-array resource ids under constants in this package. Some
 * names differ from the resource names, for example white_balance_set for white_balance_values.
 */
package com.garbelio.resources;

import com.garbelio.webcam.R;

/**
 * String arrays of camera parameter values, each entry "value|label" (see res/values/arrays.xml).
 */
public final class ArrayIds {
   public final static int antibanding_modes = R.array.antibanding_values;
   public final static int color_effects = R.array.color_effect_values;
   public final static int flash_modes = R.array.flash_mode_values;
   public final static int focus_modes = R.array.focus_mode_values;
   public final static int white_balance_set = R.array.white_balance_values;
}
