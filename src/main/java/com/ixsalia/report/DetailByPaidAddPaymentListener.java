/*
 * Hands the shown partner to the payment-creation screen: on click it stores activity.partnerId
 * under "nBPartnerID" in the private "settings" preferences, starts Payment_create and closes this
 * detail screen.
 */
package com.ixsalia.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ixsalia.payment.Payment_create;

final class DetailByPaidAddPaymentListener implements View.OnClickListener {
    final DetailByPaidActivity activity;

    DetailByPaidAddPaymentListener(DetailByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("nBPartnerID", activity.partnerId);
        // commit writes synchronously, so the id is stored before the next screen is started.
        editor.commit();
        Intent intent = new Intent();
        intent.setClass(activity, Payment_create.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
