/*
 * Opens the business partner screen from the template edit screen. It logs an analytics event and
 * sets the show-customer-page preference to "1" first, then waits for the picked partner as a
 * result.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.util.AppPreferences;

final class PurchasesCreateTemplateEditPartnerListener implements View.OnClickListener{
	
	final private Purchases_Create_Template_Edit caller;
	
	public PurchasesCreateTemplateEditPartnerListener(Purchases_Create_Template_Edit caller) {
		this.caller = caller;
	}

   public void onClick(View view) {
	   MobclickAgent.onEvent(caller, "ixsalia_android_sales_click_businesspartner");
		AppPreferences pos = new AppPreferences(caller);
		pos.setIsShowCustomerPage("1");
		pos.clearCachedPrefs();
		Intent intent = new Intent();
		intent.setClass(caller, BusinessPartner.class);
		// Request code 1 marks the returning result as a partner pick, kept apart from code 3,
		// which the product listeners use.
		caller.startActivityForResult(intent, 1);
	}
}
