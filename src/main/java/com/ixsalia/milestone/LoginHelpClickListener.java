/*
 * Opens the help display from the login screen, titled with the order type saved in the "settings"
 * preferences. If none is saved, it falls back to the sell-out order type string.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

class LoginHelpClickListener implements View.OnClickListener {
	LoginHelpClickListener(LoginActivity activity) {
		this.loginActivity = activity;
	}

	LoginActivity loginActivity = null;

	@Override
	public void onClick(View v) {
		final SharedPreferences settings = loginActivity.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		String orderType = settings.getString("order_type", loginActivity
				.getString(R.string.order_type_sell_out));
		Intent iHelpDisplay = new Intent();
		iHelpDisplay.setClass(loginActivity, HelpDisplay.class);

		final Bundle bundle = new Bundle();
		bundle.putString("helptitle", orderType);
		iHelpDisplay.putExtras(bundle);
		loginActivity.startActivity(iHelpDisplay);

	}

}
