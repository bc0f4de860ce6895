/*
 * Return button handler on the role assignment screen. It records a return-click analytics event
 * and then finishes the authEmployeeSetting activity.
 */
package com.ixsalia.auth;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ReturnClickListener2 implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    ReturnClickListener2(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onClick(View view) {
        MobclickAgent.onEvent(setting, "ixsalia_android_auth_role_assign_click_return");
        setting.finish();
    }
}
