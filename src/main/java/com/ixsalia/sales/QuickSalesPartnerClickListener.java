/*
 * Records an analytics event and starts the BusinessPartner screen for a result. The chosen
 * partner comes back to the quick input activity's onActivityResult under request code 1.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartner;

final class QuickSalesPartnerClickListener implements View.OnClickListener {
	final Sales_new_quick_input quickInputActivity;

	QuickSalesPartnerClickListener(Sales_new_quick_input quickInputActivity) {
		this.quickInputActivity = quickInputActivity;
	}

	public final void onClick(View v) {
		MobclickAgent.onEvent(quickInputActivity, "ixsalia_android_quick_sales_click_businesspartner");
		Intent i = new Intent();
		i.setClass(quickInputActivity, BusinessPartner.class);
		quickInputActivity.startActivityForResult(i,1);

	}
}
