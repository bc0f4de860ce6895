/*
 * Turning the show-call switch on or off saves the choice in the settings preferences. It also
 * starts or stops the outgoing and incoming call services together, so both follow one flag.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.widget.CompoundButton;

import com.ixsalia.callinnotice.CallInNoticeService;
import com.ixsalia.calloutnotice.CallOutService;

class ConfigShowCallListener implements CompoundButton.OnCheckedChangeListener{

	ConfigShowCallListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.getSettingsPrefs().edit().putBoolean("show_call", isChecked).commit();
		
		//设置是否开启来电弹屏录单
		Intent open = new Intent(activity, CallOutService.class);
		Intent openCallInService = new Intent(activity, CallInNoticeService.class);
		
		if (isChecked){
			activity.startService(open);
			
			//呼叫弹屏录单
			activity.startService(openCallInService);
		}else{
			// Both services are stopped when the switch is off, matching the two started when it
			// is on.
			activity.stopService(open);
			
			activity.stopService(openCallInService);
		}
	}

}
