/*
 * Maps the clicked row's view id to a payment-method string and stores it under
 * "ixsalia_charge_method" in the settings preferences. It then returns RESULT_OK with an intent
 * and finishes.
 */
package com.ixsalia.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixsalia.milestone.R;

// 保存单击监听器
final class ChargeMethodSelectorSaveListener implements OnClickListener
{
	final ChargeMethodSelector selector;
	
	ChargeMethodSelectorSaveListener(ChargeMethodSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public final void onClick(View v)
	{
		SharedPreferences.Editor editor = selector.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		
		String channel = "";
		// llChargePackageNoLimit maps to chj_alipay and llChargePackageYearly maps to chj_card.
		// Any other id leaves channel as "", which is still saved over the previous choice.
		switch(v.getId())
		{
			case R.id.llChargePackageNoLimit:
			{
				channel = selector.getString(R.string.chj_alipay);
				break;
			}
			case R.id.llUnionPay:
			{
				channel = selector.getString(R.string.chj_UnionPay);
				break;
			}
			case R.id.llChargePackageYearly:
			{
				channel = selector.getString(R.string.chj_card);
				break;
			}
		}
		
		// 存储数据
		editor.putString("ixsalia_charge_method", channel);
		editor.commit();
		
		Intent intent = new Intent();
		intent.setClass(selector, ChargePackage.class);
		// The intent names ChargePackage but is only handed back as result data; nothing is
		// started.
		selector.setResult(Activity.RESULT_OK, intent);
		selector.finish();
	}
}
