/*
 * Opens HelpDisplay from the new-purchase screen, passing Purchases_new.orderType under the extra
 * key helptitle. Because the value is read from a static field, it is whatever orderType holds at
 * tap time.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;

final class PurchaseNewHelpListener implements View.OnClickListener {
    final Purchases_new purchasesNew;

    PurchaseNewHelpListener(Purchases_new purchases_new) {
        purchasesNew = purchases_new;
    }

    public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(purchasesNew, HelpDisplay.class);
		Bundle bundle = new Bundle();
		bundle.putString("helptitle", Purchases_new.orderType);
		intent.putExtras(bundle);
		purchasesNew.startActivity(intent);
	}
}
