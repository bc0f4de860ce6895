package com.ixsalia.auth;

import android.view.View;

import com.analytics.event.EventTracker;

final class ReturnClickListener2 implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    ReturnClickListener2(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    /**
     * Logs the click, then closes without saving.
     */
    public final void onClick(View view) {
        EventTracker.trackEvent(setting, "ixsalia_android_auth_role_assign_click_return");
        setting.finish();
    }
}
