/*
 * Handles the confirm button of a save dialog. It dismisses the dialog and maps the activity's
 * business type to a remark prefix and a template type name. In mode "0" with items present, it
 * stores the item list as order documents, advances the stored order sequence, shows the order
 * number, saves a template from the same items and returns to the sales list. Any other mode only
 * prints an empty line. The database helper passed in is closed at the end of every click,
 * whichever mode ran.
 */
package com.ixsalia.sales;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.setting.OrderNoSettings;

final class CreateOrderClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final String mode;
	private final ProductTransactionDb salesDb;
	private final String orderNo;
	private final EditText remarkInput;
	private final long docId;
	final Sales_new salesActivity;

	CreateOrderClickListener(final Sales_new salesActivity, final Dialog dialog,
			final String mode, final ProductTransactionDb pdb, final String orderNo,
			final EditText remarkInput, final long docId) {
		this.salesActivity = salesActivity;
		this.dialog = dialog;
		this.mode = mode;
		this.salesDb = pdb;
		this.orderNo = orderNo;
		this.remarkInput = remarkInput;
		this.docId = docId;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		// An unrecognised business type leaves both the remark prefix and the type name empty.
		String remark = "";
		String type = "";

		// For business type 100001 the prefix is XS, so a dialog remark "abc" yields the template
		// remark XSabc.
		if (salesActivity.bizType.equals("100001")) {
			remark = "XS";
			type = salesActivity.getString(R.string.all_template_sale_typename);
		} else if (salesActivity.bizType.equals("100015")) {
			remark = "XSTH";
			type = salesActivity
					.getString(R.string.all_template_saleReturn_typename);
		} else if (salesActivity.bizType.equals("100002")) {
			remark = "CG";
			type = salesActivity
					.getString(R.string.all_template_purchase_typename);
		} else if (salesActivity.bizType.equals("100016")) {
			remark = "CGTH";
			type = salesActivity
					.getString(R.string.all_template_purchaseReturn_typename);
		}

		if (mode.equals("0")) { // 保存一个新的订单
			if (!salesActivity.itemList.isEmpty()) {
				salesDb.saveProductDocs(salesActivity, salesActivity.itemList);
				// Stores orderSeq + 1, so the next order for this business type gets the following
				// sequence number; this runs only after the documents were saved.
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

				// A fresh Bundle holding only the business type replaces any earlier result extras
				// on the activity.
				salesActivity.resultExtras = new Bundle();
				salesActivity.resultExtras.putString("BusinessType", salesActivity.bizType);
				// 提交订单
				salesDb.saveTemplate(salesActivity, salesActivity.itemList, remark
						+ remarkInput.getText().toString(), docId, type,
						false);
				salesActivity.returnToSalesList();

			} else {
				Toast.makeText(salesActivity.getApplicationContext(),
						salesActivity.getString(R.string.sales_new_noItem),
						1000).show();
			}
		} else {
			System.out.println("");
		}

		salesDb.close();
	}
}
