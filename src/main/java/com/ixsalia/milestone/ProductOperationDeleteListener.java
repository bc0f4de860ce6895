/*
 * Delete button for the product editor, which asks for confirmation before anything is removed.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductOperationDeleteListener implements View.OnClickListener {
	final productOperationActivity activity;

	ProductOperationDeleteListener(productOperationActivity activity_) {
		super();
		activity = activity_;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(activity, "ixsalia_android_product_change_click_delete");
		// A zero productId marks a product not yet saved, so nothing happens; otherwise a yes/no
		// dialog appears whose yes runs ProductOperationDeleteConfirmListener and whose no runs
		// the empty cancel listener.
		if (productOperationActivity.productId != 0) {
			new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.ol_deleteItem))
					.setMessage(
							activity.getString(R.string.pc_delete_product_message_item))
					.setPositiveButton(activity.getString(R.string.ol_yes),
							new ProductOperationDeleteConfirmListener(this))
					.setNegativeButton(activity.getString(R.string.ol_no),
							new ProductOperationDeleteCancelListener(this))
					.create().show();
		}
	}
}
