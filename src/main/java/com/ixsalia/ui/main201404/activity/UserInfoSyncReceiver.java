/*
 * Broadcast receiver that keeps UserInfoActivity current after a sync: a data download or upload
 * reloads the user data, and a head photo download or upload redraws the photo from its file;
 * other actions return before the success log.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixsalia.ui.main201404.b.PhotoFiles;

final class UserInfoSyncReceiver extends BroadcastReceiver {

    UserInfoSyncReceiver(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.ixsalia.ACTION_DOWNLOAD_USERDATA".equals(action) ||
            "com.ixsalia.ACTION_UPLOAD_USERDATA".equals(action)) {
            activity.loadUserData();
        } else if ("com.ixsalia.ACTION_DOWNLOAD_USERHEAD".equals(action) ||
                   "com.ixsalia.ACTION_UPLOAD_USERHEAD".equals(action)) {
            // While hasNewPhoto is set, the shown photo is left alone, so the file from the sync
            // does not replace it.
            if (!activity.hasNewPhoto) {
                Bitmap photo = PhotoFiles.decodeFile(activity.headPhotoHelper.headPhotoFile());
                activity.showHeadPhoto(photo);
            }
        }
        else {
            return;
        }

        System.out.println("这里是UserData，保存数据到服务器成功");
    }

    final UserInfoActivity activity;
}
