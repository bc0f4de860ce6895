/*
 * Toggling the preorder switch saves the choice under two settings keys and marks the main
 * activity for refresh. It also starts or stops the pull service to match the switch.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.widget.CompoundButton;

import com.ixsalia.notification.WXPullService;

class ConfigPreorderListener implements CompoundButton.OnCheckedChangeListener {

	ConfigPreorderListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.setRefreshMainActivity(true);
		// Each key uses its own editor and commit, so the two writes are separate.
		activity.settings.settingsPrefs.edit().putBoolean("showPreorder", isChecked).commit();
		activity.settings.settingsPrefs.edit().putBoolean("isWXPreorderEnabled", isChecked).commit();
		Intent i = new Intent(activity, WXPullService.class);
		// The same intent is used for start and stop, so both calls address one service class.
		if(isChecked) {
			activity.startService(i);
		}else{			
			activity.stopService(i);
		}
	}

	
	

}
