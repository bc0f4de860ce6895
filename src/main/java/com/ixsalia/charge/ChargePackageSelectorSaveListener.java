/*
 * Turns the clicked package row into three settings: a package id string, a display text built
 * from the name and intro resources, and an int amount. It commits them, returns RESULT_OK, and
 * finishes.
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
final class ChargePackageSelectorSaveListener implements OnClickListener
{
	final ChargePackageSelector selector;
	
	ChargePackageSelectorSaveListener(ChargePackageSelector selector)
	{
		this.selector = selector;
	}

	@Override
	public final void onClick(View v)
	{
		SharedPreferences.Editor editor = selector.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		
		// These defaults mean an unmatched view id saves id "1" and amount 288 with an empty
		// display string.
		String chargePackageID = "1"; // 1:不限, 2:半年, 3:年付
		int amount = 288;
		String chargePackageString = "";
		
		// Example: tapping llChargePackageHalfYear stores charge_package_id "2",
		// ixsalia_cny_amount 90, and the half-year name followed by its intro.
		switch(v.getId())
		{
			case R.id.llChargePackageNoLimit:
			{
				chargePackageID = "1";
				amount = 288;
				chargePackageString = new StringBuilder(selector.getString(R.string.chage_package_no_limit)).append(selector.getString(R.string.chage_package_no_limit_intro)).toString();
				break;
			}
			case R.id.llChargePackageHalfYear:
			{
				chargePackageID = "2";
				amount = 90;
				chargePackageString = new StringBuilder(selector.getString(R.string.chage_package_half_year)).append(selector.getString(R.string.chage_package_half_year_intro)).toString();
				break;
			}
			case R.id.llChargePackageYearly:
			{
				chargePackageID = "3";
				amount = 180;
				chargePackageString = new StringBuilder(selector.getString(R.string.chage_package_yearly)).append(selector.getString(R.string.chage_package_yearly_intro)).toString();
				break;
			}
		}
		
		// 存储数据
		editor.putString("charge_package_id", chargePackageID);
		editor.putString("ixsalia_charge_package_string", chargePackageString);
		// The amount is stored as an int and the id as a string, so readers must use getInt and
		// getString to match.
		editor.putInt("ixsalia_cny_amount", amount);
		editor.commit();
		
		Intent intent = new Intent();
		intent.setClass(selector, ChargePackage.class);
		// The intent is returned only as result data, with RESULT_OK.
		selector.setResult(Activity.RESULT_OK, intent);
		selector.finish();
	}
}
