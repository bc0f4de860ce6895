/*
 * Opens HelpDisplay for the screen last recorded in the "settings" preference order_type, passing
 * that value as the helptitle extra.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class ActivateWebVersionHelpListener implements View.OnClickListener {
    final activateWebVersion activity;

    ActivateWebVersionHelpListener(activateWebVersion activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        SharedPreferences mySharedPreferences = this.activity.getSharedPreferences("settings", Activity.MODE_PRIVATE);
        // When nothing is stored, the title falls back to the sell-out order type string. Because
        // that value comes from a resource, it follows the current locale.
        String orderType = mySharedPreferences.getString("order_type", this.activity.getString(R.string.order_type_sell_out));
        Intent nextScreen = new Intent();
        nextScreen.setClass(this.activity, HelpDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putString("helptitle", orderType);
        nextScreen.putExtras(bundle);
        this.activity.startActivity(nextScreen);
    }

}
