/*
 * Broadcast receiver that refreshes MainActivity's user panel when any of four user data or head
 * photo download or upload actions arrives, then logs success; other actions return early without
 * logging.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainSyncReceiver extends BroadcastReceiver {

    MainSyncReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        System.out.println("action:" + action);
        // Calling equals on the constant keeps a null action from throwing; a null action simply
        // falls into the else branch.
        if ("com.ixsalia.ACTION_DOWNLOAD_USERDATA".equals(action) ||
            "com.ixsalia.ACTION_DOWNLOAD_USERHEAD".equals(action) ||
            "com.ixsalia.ACTION_UPLOAD_USERDATA".equals(action) ||
            "com.ixsalia.ACTION_UPLOAD_USERHEAD".equals(action)) {
            activity.refreshUserPanel();
        } else {
            return;
        }

        System.out.println("这里是MainActivity，保存数据到服务器成功");
    }

    final MainActivity activity;
}
