/*
 * Click handler on the employee setting screen that opens HelpDisplay, passing the order_type
 * string saved in the "settings" preferences as the helptitle extra.
 */
package com.ixsalia.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

final class HelpClickListener2 implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    HelpClickListener2(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onClick(View view) {
        // When no order_type has been stored yet, the auth-setting order type string resource is
        // used as the title instead.
        String s = setting.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("order_type", setting.getString(R.string.order_type_auth_setting));
        Intent intent = new Intent();
        intent.setClass(setting, HelpDisplay.class);
        Bundle bundle = new Bundle();
        bundle.putString("helptitle", s);
        intent.putExtras(bundle);
        setting.startActivity(intent);
    }
}
