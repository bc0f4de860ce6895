/*
 * Stores the daily-report switch in the milestone preferences on each change. commit writes it
 * synchronously, before the callback returns.
 */
package com.ixsalia.milestone;

import android.widget.CompoundButton;

class ConfigDailyReportListener implements
		CompoundButton.OnCheckedChangeListener { 

	ConfigDailyReportListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.milestonePrefs.edit().putBoolean("cf_DailyReportConf", isChecked).commit();
	}

}
