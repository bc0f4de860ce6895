/*
 * Stores mn_Charge as "order_type", opens ChargeMethodList, then finishes ChargePackageSetting so
 * it does not stay under the list.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;

// 去设置按钮单击监听器
final class ChargePackageSettingMethodListener implements OnClickListener
{
	final ChargePackageSetting setting;
	
	ChargePackageSettingMethodListener(ChargePackageSetting setting)
	{
		this.setting = setting;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		SharedPreferences.Editor editor = setting.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("order_type", setting.getString(R.string.mn_Charge));
		// Committed synchronously before the list starts, so the list can read the new value.
		editor.commit();
		
		intent.setClass(setting, ChargeMethodList.class);
		setting.startActivity(intent);
		
		// 结束
		setting.finish();
	}
}
