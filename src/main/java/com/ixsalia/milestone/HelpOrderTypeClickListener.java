/*
 * Opens the help display titled with the order type saved in the "settings" preferences. If none
 * is saved, it falls back to the sell-out order type string.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

class HelpOrderTypeClickListener implements View.OnClickListener {

	HelpOrderTypeClickListener(Help activity){
		this.activity = activity;
	}
	Help activity = null;
	@Override
	public void onClick(View v) {
        final SharedPreferences settings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String orderType = settings.getString("order_type", activity.getString(R.string.order_type_sell_out));
		Intent iHelpDisplay = new Intent();
		iHelpDisplay.setClass(activity, HelpDisplay.class);

		final Bundle bundle = new Bundle();
		bundle.putString("helptitle", orderType);
		iHelpDisplay.putExtras(bundle);
		activity.startActivity(iHelpDisplay);
	}

}
