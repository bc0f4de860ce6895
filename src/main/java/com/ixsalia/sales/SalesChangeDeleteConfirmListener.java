/*
 * Positive button of the delete-order dialog. It cancels the order whose number is on screen and
 * reports the result in a toast. It then reloads every report screen that is open, flags the order
 * list for refresh and closes the change screen.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.orderList;
import com.ixsalia.report.DetailByPaidActivity;
import com.ixsalia.report.DetailByPartnerActivity;
import com.ixsalia.report.DetailByProductActivity;
import com.ixsalia.report.DetailByPurchaseActivity;
import com.ixsalia.report.DetailByReceivedActivity;
import com.ixsalia.report.DetailByTimeActivity;
import com.ixsalia.stock2.ProductDocDao;

final class SalesChangeDeleteConfirmListener implements DialogInterface.OnClickListener {
	final SalesChangeDeleteListener owner;

	SalesChangeDeleteConfirmListener(SalesChangeDeleteListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProductDocDao productDocDao = new ProductDocDao(owner.activity);
		// The order number is taken from the screen field, trimmed, and used both to cancel the
		// order and in the toast text.
		String orderNo = owner.activity.orderNoText.getText().toString().trim();
		// The two toasts differ only in their closing string. The steps after this run whether or
		// not the cancel succeeded.
		if (productDocDao.cancelByOrderNo(orderNo)) {
			Toast toast = Toast.makeText(owner.activity
					.getApplicationContext(), owner.activity
					.getString(R.string.sales_change_order)
					+ " " + orderNo + " " + owner.activity.getString(R.string.headerDeleted), 1000);
			toast.show();
		} else {
			Toast toast = Toast.makeText(owner.activity
					.getApplicationContext(), owner.activity
					.getString(R.string.sales_change_order)
					+ " " + orderNo + " " + owner.activity.getString(R.string.headerDeleteCancelled), Toast.LENGTH_LONG);
			toast.show();
		}
		productDocDao.release();

		// Each report screen with a non-null currentActivity reference is told to reload, so the
		// cancelled order drops out of the open views.
		if (DetailByTimeActivity.currentActivity != null) {
			((DetailByTimeActivity) DetailByTimeActivity.currentActivity).loadTimeDetail();
		}
		if (DetailByPartnerActivity.currentActivity != null) {
			((DetailByPartnerActivity) DetailByPartnerActivity.currentActivity).loadPartnerRecords();
		}
		if (DetailByProductActivity.currentActivity != null) {
			((DetailByProductActivity) DetailByProductActivity.currentActivity).loadProductRecords();
		}
		if (DetailByReceivedActivity.currentActivity != null) {
			((DetailByReceivedActivity) DetailByReceivedActivity.currentActivity).loadReceivableDetail();
		}
		if (DetailByPaidActivity.currentActivity != null) {
			((DetailByPaidActivity) DetailByPaidActivity.currentActivity).loadOrders();
		}
		if (DetailByPurchaseActivity.currentActivity != null) {
			((DetailByPurchaseActivity) DetailByPurchaseActivity.currentActivity).loadPurchaseRecords();
		}

		// The order list is only flagged here; it is not reloaded directly.
		orderList.markRefreshNeeded();
		
		// The change screen closes even when the cancel failed.
		owner.activity.finish();
	}
}
