/*
 * Opens HelpDisplay with a title read from the "order_type" entry of the private "settings"
 * preferences. The help title therefore follows the order type that other listeners in this
 * package last stored.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

// 帮助按钮单击监听器
final class ChargeMethodListHelpListener implements OnClickListener
{
	final ChargeMethodList list;
	
	ChargeMethodListHelpListener(ChargeMethodList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View v)
	{
		SharedPreferences settings = list.getSharedPreferences("settings", Context.MODE_PRIVATE);
		// Falls back to the order_type_sell_out string when nothing is stored. After the package
		// or setting listeners run, the value is the mn_Charge string.
		String ht = settings.getString("order_type", list.getString(R.string.order_type_sell_out));
		Intent intent = new Intent();
		intent.setClass(list, HelpDisplay.class);
		Bundle bundle = new Bundle();
		// Passed under the key "helptitle", which the receiving activity must read with the same
		// key.
		bundle.putString("helptitle", ht);
		intent.putExtras(bundle);
		list.startActivity(intent);
	}
}
