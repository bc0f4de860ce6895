/*
 * Time picker listener for the daily setting. After the base class handles the selection, it
 * stores the chosen hour and minute in the milestone preferences.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.ixsalia.util.UiListeners.TimePickerListener;

class ConfigDailyTimePickerListener extends TimePickerListener {

	ConfigDailyTimePickerListener (Configuration activity, Context context, TextView tvTime){
		super(context, tvTime);
		this.activity = activity;
	}
	Configuration activity = null;
	
	@Override
	protected void onTimeSelected(int hour, int min) {
		super.onTimeSelected(hour,min);
		SharedPreferences.Editor editor = activity.settings.milestonePrefs.edit();
		editor.putInt("dailyHour", hour);
		editor.putInt("dailyminutes", min);
		// Both keys are written in one commit, so hour and minute are saved together.
		editor.commit();
	}

}
