/*
 * Home-key callback for MainRootActivity: a short press may start a HomeBackgroundThread, and a
 * long press is only logged.
 */
package com.ixsalia.ui.main201404.activity;

import android.util.Log;

import com.ixsalia.ui.main201404.helper.HomeKeyWatcher;
import com.ixsalia.util.CommonUtil;

final class HomeKeyListener implements HomeKeyWatcher.HomeKeyCallback {

    HomeKeyListener(MainRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHomePressed() {
        Log.e("home","onHomePressed");
        // The thread is skipped only when another app is on top and pendingReload is already set;
        // in every other case a new check starts.
        if (!CommonUtil.isOtherAppOnTop(activity) || !MainRootActivity.pendingReload)
            new HomeBackgroundThread(this).start();
    }

    @Override
    public final void onHomeLongPressed() {
        Log.e("home","onHomeLongPressed");
    }

    final MainRootActivity activity;
}
