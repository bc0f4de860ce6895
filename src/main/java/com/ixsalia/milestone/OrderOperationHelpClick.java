/*
 * Help button of the order operation screen. It reads the "order_type" string from the "settings"
 * preferences, falling back to the order_type_sell_out resource text when none is stored. It then
 * opens HelpDisplay with that text passed as the "helptitle" extra.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class OrderOperationHelpClick implements View.OnClickListener {
    final orderOperationActivity activity;

    OrderOperationHelpClick(orderOperationActivity orderOperationActivity) {
        this.activity = orderOperationActivity;
    }
    @Override
    public void onClick(View v) {
        SharedPreferences settings = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String helpTitle = settings.getString("order_type",
                this.activity.getString(R.string.order_type_sell_out));
        Intent intent = new Intent();
        intent.setClass(this.activity, HelpDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putString("helptitle", helpTitle);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
