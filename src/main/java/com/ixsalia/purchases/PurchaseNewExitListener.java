/*
 * Dialog button handler that finishes the new-purchase screen; it saves nothing itself.
 */
package com.ixsalia.purchases;

import android.content.DialogInterface;

final class PurchaseNewExitListener implements DialogInterface.OnClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewExitListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onClick(DialogInterface dialog, int which) {
		purchasesNew.finish();
	}
}
