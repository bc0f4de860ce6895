/*
 * Opens HelpDisplay with the current order type as its helptitle extra.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class RegisterShopHelpListener implements View.OnClickListener{
  final RegisterShopActivity activity;
  
  RegisterShopHelpListener(RegisterShopActivity activity){
    this.activity = activity;
  }

	@Override
	public final void onClick(View view) {
		SharedPreferences mSettings = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// The order type is read from the private "settings" preferences under order_type; if that
		// key is absent, the order_type_sell_out string resource is used.
		String orderType=mSettings.getString("order_type",activity.getString(R.string.order_type_sell_out));
		
		Intent intent = new Intent();
		intent.setClass(activity, HelpDisplay.class);
		Bundle b = new Bundle();
		b.putString("helptitle", orderType);
		
		intent.putExtras(b);
		activity.startActivity(intent);
	}
}
