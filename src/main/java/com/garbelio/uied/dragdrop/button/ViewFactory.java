/*
 * Builds the control view whose getType value matches the type name. An unrecognised name returns
 * null, and a null name throws. Seek bars are made passive when viewState is false.
 */
package com.garbelio.uied.dragdrop.button;

import android.content.Context;
import android.view.View;

public final class ViewFactory {
	public final static View create(Context context, String type, boolean viewState) {
		if(type.equals("text")) return new TextControl(context);
		else if(type.equals("button")) return new DragButton(context);
		else if(type.equals("seekbar")) {
			SeekBarControl buff = new SeekBarControl(context); 
			buff.setPassive(!viewState);
			return buff;
		}
		else if(type.equals("round")) return new RoundButton(context);
		return null;
	}
}
