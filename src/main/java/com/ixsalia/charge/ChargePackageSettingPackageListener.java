/*
 * Stores mn_Charge as "order_type", opens ChargePackage, then finishes ChargePackageSetting.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;

// 去选择按钮单击监听器
final class ChargePackageSettingPackageListener implements OnClickListener
{
	final ChargePackageSetting setting;
	
	ChargePackageSettingPackageListener(ChargePackageSetting setting)
	{
		this.setting = setting;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		SharedPreferences.Editor editor = setting.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("order_type", setting.getString(R.string.mn_Charge));
		editor.commit();
		
		// The setting screen finishes right after, so going back from ChargePackage skips it.
		intent.setClass(setting, ChargePackage.class);
		setting.startActivity(intent);
		
		// 结束
		setting.finish();
	}
}
