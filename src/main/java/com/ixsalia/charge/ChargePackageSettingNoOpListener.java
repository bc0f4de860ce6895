/*
 * Empty click handler; setting it on a view of ChargePackageSetting makes the view clickable with
 * no effect.
 */
package com.ixsalia.charge;

import android.view.View;
import android.view.View.OnClickListener;

// 虚假单击监听器
final class ChargePackageSettingNoOpListener implements OnClickListener
{
	final ChargePackageSetting setting;
	
	ChargePackageSettingNoOpListener(ChargePackageSetting setting)
	{
		this.setting = setting;
	}
	
	@Override
	public final void onClick(View v)
	{
	}
}
