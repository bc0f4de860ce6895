/*
 * Opens HelpDisplay from userEdit and passes as "helptitle" the order_type saved in the "settings"
 * preferences, the same value SellOutHelpClickListener uses.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class UserEditHelpClickListener implements View.OnClickListener {
    final userEdit owner;

    UserEditHelpClickListener(userEdit useredit) {
        owner = useredit;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences sharedpreferences = null;
        String orderType = null;
        Intent intent = null;
        Bundle bundle = null;
        sharedpreferences = owner.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // With no saved order type, the sell-out string is used, so the help title is never null.
        orderType = sharedpreferences.getString("order_type", owner.getString(R.string.order_type_sell_out));
        intent = new Intent();
        intent.setClass(owner, HelpDisplay.class);
        bundle = new Bundle();
        bundle.putString("helptitle", orderType);
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
