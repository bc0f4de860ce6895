/*
 * Handles the New button on the business-partner screen. It picks a create screen from the static
 * business type, starts it, and then closes the partner screen.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.view.View;

import com.ixsalia.payment.Payment_create;

/**
 * 往来单位页面新建对应的侦听器
 */
final class BpartnerCreateClickListener implements View.OnClickListener {
    final IncomingOfPayment_bpartner activity;

    BpartnerCreateClickListener(IncomingOfPayment_bpartner incomingOfPayment_bpartner) {
        this.activity = incomingOfPayment_bpartner;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        // Code 100017 opens this package's create screen, and 100018 opens the one from the
        // payment package.
        if (IncomingOfPayment_bpartner.businessType.equals("100017")) {
            intent.setClass(activity, IncomingOfPayment_create.class);
        } else if (IncomingOfPayment_bpartner.businessType.equals("100018")) {
            intent.setClass(activity, Payment_create.class);
        }

        activity.startActivity(intent);
        // Finishing here means Back from the create screen does not return to the partner list.
        activity.finish();
    }
}
