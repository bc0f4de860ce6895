/*
 * Opens HelpDisplay from the Purchases screen, putting the static Purchases.orderType into the
 * bundle under helptitle. The value is whatever that static field holds at tap time.
 */
package com.ixsalia.purchases;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;

final class PurchasesHelpListener implements View.OnClickListener {
    final Purchases purchases;

    PurchasesHelpListener(Purchases purchases2) {
        purchases = purchases2;
    }

    public final void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(purchases, HelpDisplay.class);
		Bundle bundle = new Bundle();
		bundle.putString("helptitle", Purchases.orderType);
		intent.putExtras(bundle);
		purchases.startActivity(intent);
	}
}
