/*
 * Help button of the main ixsalia screen. It always opens HelpDisplay titled with the
 * order_type_mainscreen string as the helptitle extra, unlike the activation help, which reads
 * order_type from settings.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class IxsaliaHelpListener implements View.OnClickListener {
	final ixsalia activity;

	IxsaliaHelpListener(ixsalia activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String helpTitle = activity.getString(R.string.order_type_mainscreen);
		Intent nextScreen = new Intent();
		nextScreen.setClass(activity, HelpDisplay.class);
		Bundle bundle = new Bundle();
		bundle.putString("helptitle", helpTitle);
		nextScreen.putExtras(bundle);
		activity.startActivity(nextScreen);
	}

}
