/*
 * Asks for a yes/no confirmation before the purchase document shown on a Purchases_change screen
 * is deleted. The delete itself runs in PurchaseChangeDeleteConfirmListener, and only when the
 * positive button is chosen.
 */
package com.ixsalia.purchases;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

final class PurchaseChangeDeleteClickListener implements View.OnClickListener {
    final Purchases_change purchasesChange;

    PurchaseChangeDeleteClickListener(Purchases_change purchases_change) {
        purchasesChange = purchases_change;
    }

    public final void onClick(View view) {
		// Both button handlers are given this listener so they can reach the owning screen through
		// its purchasesChange field.
		AlertDialog alertDialog = new AlertDialog.Builder(purchasesChange)
				.setTitle(purchasesChange.getString(R.string.ol_deleteItem))
				.setMessage(purchasesChange.getString(R.string.ol_deleteItemDetails))
				.setPositiveButton(purchasesChange.getString(R.string.ol_yes), new PurchaseChangeDeleteConfirmListener(this))
				.setNegativeButton(purchasesChange.getString(R.string.ol_no), new PurchaseChangeDeleteCancelListener(this))
				.create();
		alertDialog.show();
	}
}
