/*
 * Return button on SyncErrorHandler: records the same analytics event name as ReturnClickListener
 * on Sync, then finishes the error screen.
 */
package com.ixsalia.sync;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ErrorReturnListener implements View.OnClickListener {
    // 同步错误时返回按钮事件
    final SyncErrorHandler errorHandler;
    
    ErrorReturnListener(SyncErrorHandler handler) {
        errorHandler = handler;
    }
    
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(errorHandler, "ixsalia_android_sync_click_return");
        errorHandler.finish();
    }
}
