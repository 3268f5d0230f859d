/*
 * Makes radio buttons exclusive across the control's buttons table: when one becomes checked,
 * every other listed button id is unchecked.
 */
package com.garbelio.webcam.configpages;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioExclusiveListener implements CompoundButton.OnCheckedChangeListener {
	final TaskerServiceControl control;
	final int checkedId;

	RadioExclusiveListener(TaskerServiceControl control, int buttonId) {
		this.control = control;
		checkedId = buttonId;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < control.buttons.size(); ++i) {
				int id = (Integer) control.buttons.get(i, control.idColumn);
				// Unchecking the others fires their listeners with isChecked false, which do
				// nothing, so no cascade follows.
				if (id != checkedId) {
					((RadioButton) control.findViewById(id)).setChecked(false);
				}
			}
		}
	}
}
