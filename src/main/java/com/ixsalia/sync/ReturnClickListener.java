/*
 * Return button on Sync: logs the ixsalia_android_sync_click_return analytics event, then finishes
 * the activity without starting another screen.
 */
package com.ixsalia.sync;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ReturnClickListener implements View.OnClickListener {
    // 自动同步中返回按钮事件
    final Sync sync;
    
    ReturnClickListener(Sync sync0) {
        sync = sync0;
    } 
    
    @Override
	public final void onClick(View v) {
        MobclickAgent.onEvent(sync, "ixsalia_android_sync_click_return");
        sync.finish();
    }
}
