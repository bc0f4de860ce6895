/*
 * Upload button handler on the role assignment screen. It records an analytics event, shows a
 * cancelable progress dialog stored in uploadDialog, and starts UploadRunnable on a new thread so
 * the network client is built off the UI thread.
 */
package com.ixsalia.auth;

import android.app.ProgressDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class UploadSettingClickListener implements android.view.View.OnClickListener {
    final authEmployeeSetting setting;

    UploadSettingClickListener(authEmployeeSetting authemployeesetting) {
        setting = authemployeesetting;
    }

    public final void onClick(View view) {
        MobclickAgent.onEvent(setting, "ixsalia_android_auth_role_assign_click_upload_setting");
        setting.uploadDialog = ProgressDialog.show(setting, setting.getString(R.string.pb_title), setting.getString(R.string.pb_message));
        setting.uploadDialog.setCancelable(true);
        (new Thread(new UploadRunnable(this))).start();
    }
}
