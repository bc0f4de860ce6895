/*
 * Confirms a pending order from a dialog. In mode "0", a non-empty item list is saved as order
 * documents, the stored order sequence for the business type is advanced, the order number is
 * shown and the activity returns to its sales list; an empty list only shows a warning. Any other
 * mode updates the contact, contact mobile and supplementary text of an existing document, taking
 * the document id and values from the first item.
 */
package com.ixsalia.sales;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoSettings;

import java.util.HashMap;

final class OrderCreateClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final String mode;
	private final ProductTransactionDb salesDb;
	private final String orderNo;
	final Sales_new salesActivity;

	OrderCreateClickListener(final Sales_new salesActivity, final Dialog dialog,
			final String mode,
			final ProductTransactionDb productTransactionDb,
			final String orderNo) {
		this.salesActivity = salesActivity;
		this.dialog = dialog;
		this.mode = mode;
		this.salesDb = productTransactionDb;
		this.orderNo = orderNo;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		if (mode.equals("0")) // 保存一个新的订单
		{
			if (!salesActivity.itemList.isEmpty()) {
				salesDb.saveProductDocs(salesActivity, salesActivity.itemList);
				OrderNoSettings.setSequence(
						salesActivity,
						salesActivity.bizType, salesActivity.orderSeq + 1);
				Toast.makeText(
						salesActivity.getApplicationContext(),
						salesActivity
								.getString(R.string.sales_new_orderCreatedSuccess1)
								+ orderNo
								+ salesActivity
										.getString(R.string.sales_new_orderCreatedSuccess2),
						1000).show();
				salesActivity.resultExtras = new Bundle();
				salesActivity.resultExtras.putString("BusinessType",
						salesActivity.bizType);
				// The result extras are set just before, so they already hold the business type
				// when the activity returns to the list.
				salesActivity.returnToSalesList();

			} else {
				Toast.makeText(salesActivity.getApplicationContext(),
						salesActivity.getString(R.string.sales_new_noItem),
						1000).show();
			}
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// The first item must hold a numeric productDocID; an empty list or a missing or
			// non-numeric id throws here.
			map = (HashMap) salesActivity.itemList.get(0);
			final long productDocID = Long.parseLong(map.get("productDocID"));
			final String contact = map.get("contact");
			final String contactMobile = map.get("contactMobile");
			final String supplyString = map.get("sText");
			salesDb.updateDocContact(productDocID, contact, contactMobile, supplyString);
		}
		// The helper is closed after either branch.
		salesDb.close();
	}
}
