/*
 * Opens HelpDisplay from Warehouse_details, passing it a help title read from the private
 * "settings" preferences.
 */
package com.ixsalia.warehouse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

final class HelpClickListener implements View.OnClickListener {
    final Warehouse_details details;

    HelpClickListener(Warehouse_details details) {
        this.details = details;
    }

    @Override
    public final void onClick(View view) {
        // The stored order_type string becomes the title; when none is stored, the
        // order_type_sell_out resource string is used instead.
        String title = details.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("order_type", details.getString(R.string.order_type_sell_out));
        Intent intent = new Intent();
        intent.setClass(details, HelpDisplay.class);
        Bundle bundle = new Bundle();
        // HelpDisplay receives the title under the "helptitle" key.
        bundle.putString("helptitle", title);
        intent.putExtras(bundle);
        details.startActivity(intent);

    }
}
