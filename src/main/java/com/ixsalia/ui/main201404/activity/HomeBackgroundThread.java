/*
 * Runs after a Home press: it sets the shared static pendingReload flag, waits 500 ms, then
 * triggers an automatic upload only if another app is on top by then; otherwise it just logs.
 */
package com.ixsalia.ui.main201404.activity;

import android.util.Log;

import com.ixsalia.util.CommonUtil;
import com.ixsalia.util.NetworkUtils;

final class HomeBackgroundThread extends Thread {

    HomeBackgroundThread(HomeKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            MainRootActivity.pendingReload = true;
            // The pause lets the switch away from this app finish before the foreground check.
            Thread.sleep(500);
            if (CommonUtil.isOtherAppOnTop(listener.activity)){
                Log.e("是否后台", "是");
                NetworkUtils.triggerAutoUpload(listener.activity, null);
            }else{
                Log.e("是否后台", "否");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    final HomeKeyListener listener;
}
