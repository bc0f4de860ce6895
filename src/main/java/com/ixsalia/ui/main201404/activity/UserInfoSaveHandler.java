/*
 * Handler that turns UserInfoActivity's save result messages into short toasts, success for
 * MSG_SAVED and failure for MSG_SAVE_FAILED; any other message code is ignored.
 */
package com.ixsalia.ui.main201404.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixsalia.milestone.R;

final class UserInfoSaveHandler extends Handler {

    /**
     * The implicit Handler() constructor binds to the looper of the thread that creates this
     * object, so the toasts are shown on that thread.
     */
    UserInfoSaveHandler(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case UserInfoActivity.MSG_SAVED:
                Toast.makeText(activity.getApplicationContext(), R.string.ui_201404_user_data_save_suc, Toast.LENGTH_SHORT).show();
                break;
            case UserInfoActivity.MSG_SAVE_FAILED:
                Toast.makeText(activity.getApplicationContext(), R.string.ui_201404_user_data_save_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    final UserInfoActivity activity;
}
