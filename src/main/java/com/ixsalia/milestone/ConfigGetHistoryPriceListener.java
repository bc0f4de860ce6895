/*
 * Saves the get-history-price switch to the milestone preferences on each change. commit writes
 * synchronously, before the callback returns.
 */
package com.ixsalia.milestone;

import android.widget.CompoundButton;

class ConfigGetHistoryPriceListener implements CompoundButton.OnCheckedChangeListener {

	ConfigGetHistoryPriceListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.milestonePrefs.edit().putBoolean("cf_getHistoryPriceConf", isChecked).commit();
	}

}
