/*
 * Saves the allow-minus-stock switch state to the milestone preferences on each change. commit
 * writes synchronously, before the callback returns.
 */
package com.ixsalia.milestone;

import android.widget.CompoundButton;

class ConfigAllowMinusStockListener implements CompoundButton.OnCheckedChangeListener{

	ConfigAllowMinusStockListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.milestonePrefs.edit().putBoolean("cf_allowMinusStock", isChecked).commit();
	}

}
