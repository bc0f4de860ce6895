/*
 * Opens HelpDisplay with a help title equal to the order type saved in the private "settings"
 * preferences. If no order type is stored there, it falls back to the sell-out order type string.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ProductChangeHelpListener implements View.OnClickListener {

    final Product_Change activity;

    ProductChangeHelpListener(Product_Change activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // 前一次界面
        String orderType = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("order_type", activity.getString(R.string.order_type_sell_out));

        Intent intent = new Intent();
        intent.setClass(activity, HelpDisplay.class);
        Bundle bundle = new Bundle();
        // The extra key "helptitle" must match the key the receiving activity reads.
        bundle.putString("helptitle", orderType);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
