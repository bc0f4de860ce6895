/*
 * Save button that writes the contact, mobile number and comment on screen to the document row
 * through ProductTransactionDb. It then shows a toast and leaves the screen open.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;

/**
 * 将修改过的数据直接写入业务单基表
 */
final class SalesChangeSaveOrderListener implements View.OnClickListener {
	
	final SalesChange activity;
	
	SalesChangeSaveOrderListener(SalesChange activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ProductTransactionDb ptdb = new ProductTransactionDb(activity);
		// The document ID field must hold a whole number, or parseLong throws.
		long nID = Long.parseLong(activity.docIdText.getText().toString().trim());
		String orderNo = activity.orderNoText.getText().toString().trim();
		String itemNo = activity.itemNoText.getText().toString().trim();
		String contact = activity.contactText.getText().toString().trim();
		String contactMobile = activity.contactMobileText.getText().toString().trim();
		String comment = activity.commentText.getText().toString().trim();
		// The write is keyed by the document ID, not by the order number.
		ptdb.updateDocContact(nID, contact, contactMobile, comment);
		Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sales_change_order) + orderNo
				+ activity.getString(R.string.sales_change_orderUpdatedSuccess), 1000);
		toast.show();
		// The activity is not finished, so editing can go on after the save.
		ptdb.close();
	}
}
