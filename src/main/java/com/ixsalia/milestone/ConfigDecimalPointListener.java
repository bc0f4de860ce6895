/*
 * Stores the item chosen in the decimal point popup, as a string, in the milestone preferences.
 * commit writes it synchronously.
 */
package com.ixsalia.milestone;

import com.ixsalia.ui.main201404.widget.SpinnerPopup;

class ConfigDecimalPointListener implements SpinnerPopup.FilterPopupListener {

	ConfigDecimalPointListener(Configuration activity){
		this.activity = activity;
	}
	Configuration activity = null;

	@Override
	public void onFilterSelected(String item) {
		activity.settings.milestonePrefs.edit().putString("cf_DecimalPointSetting", item).commit(); 
	}

}
