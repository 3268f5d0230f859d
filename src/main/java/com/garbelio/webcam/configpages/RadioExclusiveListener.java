package com.garbelio.webcam.configpages;

import android.widget.CompoundButton;
import android.widget.RadioButton;

final class RadioExclusiveListener implements CompoundButton.OnCheckedChangeListener {
	final TaskerServiceControl control;
	final int checkedId;

	RadioExclusiveListener(TaskerServiceControl control, int i) {
		this.control = control;
		checkedId = i;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < control.buttons.size(); ++i) {
				int v = (Integer) control.buttons.get(i, control.idColumn);
				if (v != checkedId) {
					((RadioButton) control.findViewById(v)).setChecked(false);
				}
			}
		}
	}
}
