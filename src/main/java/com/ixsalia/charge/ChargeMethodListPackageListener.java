/*
 * Stores mn_Charge as "order_type" in the private settings preferences, opens ChargePackage, then
 * finishes the list.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;

// 充值按钮单击监听器
final class ChargeMethodListPackageListener implements OnClickListener
{
	final ChargeMethodList list;
	
	ChargeMethodListPackageListener(ChargeMethodList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		SharedPreferences.Editor editor = list.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("order_type", list.getString(R.string.mn_Charge));
		// commit writes synchronously, so the started activity can already read the new order
		// type.
		editor.commit();
		intent.setClass(list, ChargePackage.class);
		list.startActivity(intent);
		
		// 结束
		list.finish();
	}
}
