/*
 * Saves the current item and, only if saveItem reports success, advances to the next order
 * sequence and shows a tip about continuing; a failed save does neither.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class SaveContinueClickListener implements View.OnClickListener {
	final Sales_new salesActivity;

	SaveContinueClickListener(final Sales_new salesActivity) {
		this.salesActivity = salesActivity;
	}

	@Override
	public final void onClick(final View v) {
		MobclickAgent.onEvent(salesActivity, "ixsalia_android_sales_click_item_save_and_continue");
		if (Sales_new.saveItem(salesActivity)) {
			salesActivity.nextOrderSeq();
			Toast.makeText(salesActivity.getApplicationContext(),
					salesActivity.getString(R.string.sales_new_continue_tips),
					1000).show();
		}
	}
}
