/*
 * Help button for the product editor: it reads "order_type" from the private "settings"
 * preferences, falling back to the sell-out order type string, and opens HelpDisplay with that
 * value as the "helptitle" extra.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class ProductOperationHelpListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationHelpListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {

		SharedPreferences mySharedPreferences;
		mySharedPreferences = activity.getSharedPreferences("settings",
				Activity.MODE_PRIVATE);
		String orderType = mySharedPreferences.getString("order_type",
				activity.getString(R.string.order_type_sell_out));

		Intent intent = new Intent();
		intent.setClass(activity, HelpDisplay.class);
		Bundle bDid = new Bundle();
		bDid.putString("helptitle", orderType);
		intent.putExtras(bDid);
		// The editor is not finished, so back from the help screen returns to it.
		activity.startActivity(intent);
	}
}
