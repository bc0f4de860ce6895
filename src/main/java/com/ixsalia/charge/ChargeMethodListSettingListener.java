/*
 * Stores mn_Charge as "order_type", opens ChargePackageSetting, then finishes the list.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;

// 去设置按钮单击监听器
final class ChargeMethodListSettingListener implements OnClickListener
{
	final ChargeMethodList list;
	
	ChargeMethodListSettingListener(ChargeMethodList list)
	{
		this.list = list;
	}
	
	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		SharedPreferences.Editor editor = list.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("order_type", list.getString(R.string.mn_Charge));
		editor.commit();
		intent.setClass(list, ChargePackageSetting.class);
		// Started before the list finishes, so going back from ChargePackageSetting does not
		// return to the list.
		list.startActivity(intent);
		
		// 结束
		list.finish();
	}
}
