/*
 * Stores the contain-zero-stock switch in the milestone preferences each time it changes. commit
 * writes synchronously, so the value is saved at once.
 */
package com.ixsalia.milestone;

import android.widget.CompoundButton;

class ConfigContainZeroStockListener implements
		CompoundButton.OnCheckedChangeListener {
	ConfigContainZeroStockListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.milestonePrefs.edit().putBoolean("cf_containZeroStockConf", isChecked).commit();
	}

}
