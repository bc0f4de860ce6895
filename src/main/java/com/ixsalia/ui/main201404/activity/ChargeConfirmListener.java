/*
 * Dialog button handler that records the charge menu label as the order type in the private
 * "settings" preferences, then opens the charge package screen and closes the main activity.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixsalia.charge.ChargePackage;
import com.ixsalia.milestone.R;

final class ChargeConfirmListener implements DialogInterface.OnClickListener {

    ChargeConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the order type is stored before ChargePackage starts and
        // reads it.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .edit().putString("order_type", activity.getString(R.string.mn_Charge)).commit();
        Intent intent = new Intent(activity, ChargePackage.class);
        activity.startActivity(intent);
        activity.finish();
    }

    final MainActivity activity;
}
