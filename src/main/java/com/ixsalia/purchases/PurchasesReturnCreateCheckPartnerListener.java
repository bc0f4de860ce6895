/*
 * Lets the purchase return create screen open partner selection only while its current order
 * number is not yet stored. If the number is stored, a message is shown instead. The order
 * database is opened for this check and closed on both paths.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.bpartner.BusinessPartner;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.util.AppPreferences;

final class PurchasesReturnCreateCheckPartnerListener implements View.OnClickListener{
	final private PurchasesReturn_create caller;
	
	public PurchasesReturnCreateCheckPartnerListener(PurchasesReturn_create caller) {
		this.caller = caller;
	}

	public void onClick(View view) {
		MobclickAgent.onEvent(caller, "ixsalia_android_sales_click_businesspartner");
		SalesOrderDoc db = new SalesOrderDoc(caller);
		// When existsOrder finds the order number, the toast is shown and the partner screen is
		// never started. The preference is also left untouched.
		if (db.existsOrder(caller.orderNo)) {
			Toast.makeText(
					caller,
					caller.getString(R.string.sales_new_bpartnerMsg),
					1000).show();
			db.close();
			return;
		}
		// The order database is closed here before the preference and intent work, so the helper
		// is not held open while the partner screen runs.
		db.close();
		AppPreferences pos = new AppPreferences(caller);
		pos.setIsShowCustomerPage("1");
		pos.clearCachedPrefs();
		Intent intent = new Intent();
		intent.setClass(caller, BusinessPartner.class);
		caller.startActivityForResult(intent, 1);
	}
}
