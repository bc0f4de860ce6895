/*
 * Opens HelpDisplay with "helptitle" set to the saved order_type from the "settings" preferences,
 * so the help title follows the current order type.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class SellOutHelpClickListener implements View.OnClickListener {
	final sellOut owner;

	SellOutHelpClickListener(sellOut sellout) {
		owner = sellout;
	}

	@Override
	public final void onClick(View view) {
		SharedPreferences sharedpreferences = owner.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		// With no saved order type, the sell-out string is used as the title.
		String orderType = sharedpreferences.getString("order_type",
				owner.getString(R.string.order_type_sell_out));
		Intent intent = new Intent();
		intent.setClass(owner, HelpDisplay.class);
		Bundle bundle = new Bundle();
		bundle.putString("helptitle", orderType);
		intent.putExtras(bundle);
		owner.startActivity(intent);
	}
}
