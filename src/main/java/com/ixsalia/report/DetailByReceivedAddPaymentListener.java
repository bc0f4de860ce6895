/*
 * On click, stores activity.partnerId under "nBPartnerID" in the private "settings" preferences,
 * starts IncomingOfPayment_create and finishes the received detail screen. The partner is passed
 * on through preferences, not through intent extras.
 */
package com.ixsalia.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.incomingofpayment.IncomingOfPayment_create;

final class DetailByReceivedAddPaymentListener implements View.OnClickListener {
    final DetailByReceivedActivity activity;

    DetailByReceivedAddPaymentListener(DetailByReceivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("nBPartnerID", activity.partnerId);
        // commit is synchronous, so the value is written before the next screen starts.
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(activity, IncomingOfPayment_create.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
