/*
 * Asks for confirmation before deleting the product shown in ProductChange. The dialog's yes
 * button runs DeleteConfirmListener and its no button runs DeleteCancelListener; both get this
 * listener, so they reach the activity through its owner field.
 */
package com.ixsalia.product;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

final class DeleteClickListener implements View.OnClickListener {
	final ProductChange owner;

	DeleteClickListener(ProductChange productChange) {
		owner = productChange;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(owner, "ixsalia_android_product_change_click_delete");
		// Nothing is deleted here; deletion waits for the positive button.
		new AlertDialog.Builder(this.owner).setTitle(
				this.owner.getString(R.string.ol_deleteItem)).setMessage(
						this.owner.getString(R.string.pc_delete_product_message_item)).setPositiveButton(
								this.owner.getString(R.string.ol_yes), new DeleteConfirmListener(this)).setNegativeButton(
										this.owner.getString(R.string.ol_no), new DeleteCancelListener(this)).create().show();
	}
}
