/*
 * Launches the Rolling activity on any received broadcast, but only when the RunOnBootup flag is
 * enabled in AppSettings.
 */
package com.garbelio.webcam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.garbelio.webcam.utils.AppSettings;
import com.garbelio.webcam.utils.FeatureFlag;

public class BootUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (AppSettings.getBool(FeatureFlag.RunOnBootup)) {
	        Intent i = new Intent(context, Rolling.class);
	        // Starting an activity from a receiver's context needs the new-task flag.
	        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(i);
		}
		
	}

}
