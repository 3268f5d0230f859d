/*
 * Row filter that drops camera settings whose flags word has any of the cannot-set-at-runtime,
 * single-value or no-values bits set.
 */
package com.garbelio.uied;

import com.garbelio.table.RowFilter;
import com.garbelio.webcam.utils.CameraSettings;

final class FilterPredicate implements
    RowFilter {
  final ShowFilterRunnable parent;

  FilterPredicate(ShowFilterRunnable parent) {
    this.parent = parent;
  }

   @Override
   public final boolean matches(Object v) {
	  int ip = ((Integer) v);
	  // Flags with only other bits set pass. The value must be an Integer.
	  if((ip & (CameraSettings.cannotSetRuntimeFlag | CameraSettings.singleValueFlag | CameraSettings.noValuesFlag)) != 0) return false;
	  return true;
   }
}
