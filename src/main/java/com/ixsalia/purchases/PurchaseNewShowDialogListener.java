/*
 * Asks the new-purchase screen to show its managed dialog with id 1, which that screen's
 * onCreateDialog builds.
 */
package com.ixsalia.purchases;

import android.view.View;

final class PurchaseNewShowDialogListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewShowDialogListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onClick(View view) {
		purchasesNew.showDialog(1);
	}
}
