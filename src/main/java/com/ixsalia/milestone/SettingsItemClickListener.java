/*
 * Opens the screen for a tapped settings item: the item's view tag is a Map that supplies the
 * order type, window id and target class name. When showLogOut is false, some targets go to a
 * registration screen that shows a message instead.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

final class SettingsItemClickListener implements View.OnClickListener {
	final mainSetting activity;

	SettingsItemClickListener(mainSetting setting) {
		this.activity = setting;
	}

	@Override
	public final void onClick(View view) {
		try {
			// The tag must be a Map with String values under "sOrderType", "sWindowID" and
			// "sClassName".
			Map tag = (Map) view.getTag();
			SharedPreferences sharedPreferences = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("order_type", (String) tag.get("sOrderType"));
			editor.putString("sWindowID", (String) tag.get("sWindowID"));
			// Both values are committed before any activity starts.
			editor.commit();
			String className = (String) tag.get("sClassName");
			// Resource id of the registration notice; 0 opens the target directly.
			int messageId = 0;
			// The nested ifs have no braces, so the whole else-if chain runs only when showLogOut
			// is false; with showLogOut true every item opens its target.
			if (!this.activity.showLogOut)
				if ("com.ixsalia.auth.authEmployeeList".equals(className)) {
			    	messageId = R.string.ui_201404_registerMessage_authority;
			    	
				}else if ("com.ixsalia.milestone.userManagement"
						.equals(className)) {
					messageId = R.string.ui_201404_registerMessage_authority;
				} else if ("com.ixsalia.milestone.activateWebVersion"
						.equals(className)) {
					messageId = R.string.ui_201404_registerMessage_activateWebVersion;
				} else if ("com.ixsalia.charge.ChargePackage"
						.equals(className)) {
					messageId = R.string.ui_201404_registerMessage_ChargePackage;
				} else if ("com.ixsalia.sync.Sync".equals(className)) {
					messageId = R.string.ui_201404_registerMessage_sync;
				}
			Intent intent;
			// A nonzero messageId sends the user to RegisterShopActivity with the id as the
			// "messageID" extra; example: Sync opens that screen with the sync message instead of
			// Sync.
			if (messageId != 0)
				intent = new Intent(this.activity,
						RegisterShopActivity.class).putExtra("messageID",
						messageId);
			else {
				// The target is loaded from the name in the tag, so a name with no matching class
				// ends in the catch below.
				intent = new Intent(this.activity, Class.forName(className));
			}
			this.activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this.activity, R.string.error_class_not_found, Toast.LENGTH_LONG)
					.show();
			this.activity.finish();
		}
	}
}
