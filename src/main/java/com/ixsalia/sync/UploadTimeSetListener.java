/*
 * Stores the time picked in the dialog as "hour" and "minute" in the settings' preferences, then
 * starts the push service.
 */
package com.ixsalia.sync;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

import com.ixsalia.notification.PushService;

final class UploadTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	UploadTimeSetListener(final UploadSetting settings) {
		this.settings = settings;
	}
	
	@Override
	public final void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
		// 保存参数
		final SharedPreferences.Editor editor = settings.settingsPrefs.edit();
		editor.putInt("hour", hourOfDay);
		editor.putInt("minute", minute);		
		// commit writes synchronously, so both values are saved before PushService.start runs.
		editor.commit();	
		
		// 开始推送服务
		PushService.start(settings.getApplicationContext());
	}
	
	private final UploadSetting settings;
}
