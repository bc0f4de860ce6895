/*
 * Opens HelpDisplay with a title taken from the "order_type" value in the private "settings"
 * preferences. When no value is stored, it falls back to the order_type_sell_out string.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	final ChargeDirect chargeActivity;

	HelpClickListener(ChargeDirect chargeActivity) {
		this.chargeActivity = chargeActivity;
	}

	@Override
	public final void onClick(View v) {
		SharedPreferences accountInfoSP = chargeActivity
				.getSharedPreferences("settings", Context.MODE_PRIVATE);
		String helptitle = accountInfoSP.getString("order_type",
				chargeActivity.getString(R.string.order_type_sell_out));

		Intent intent = new Intent();
		intent.setClass(chargeActivity, HelpDisplay.class);
		Bundle bundle = new Bundle();
		// HelpDisplay receives the title under the "helptitle" key of the intent extras.
		bundle.putString("helptitle", helptitle);
		intent.putExtras(bundle);
		chargeActivity.startActivity(intent);
	}
}
