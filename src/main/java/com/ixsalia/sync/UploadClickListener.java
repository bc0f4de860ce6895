/*
 * Upload button on SyncErrorHandler: logs two analytics events, shows a cancelable progress dialog
 * and stops any previous network client. It then starts a thread running EmptyRunnable, which
 * assigns a new type 13 ReceiverNetworkClient to errorHandler.networkClient.
 */
package com.ixsalia.sync;

import android.app.ProgressDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class UploadClickListener implements View.OnClickListener {
    // 同步出错时的上传按钮事件
    final SyncErrorHandler errorHandler;
    
    UploadClickListener(SyncErrorHandler handler) {
        errorHandler = handler;
    }
    
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(errorHandler, "upload");//友盟事件统计
        MobclickAgent.onEvent(errorHandler, "ixsalia_android_sync_click_upload");
        errorHandler.progressDialog  = ProgressDialog.show(errorHandler, errorHandler.getString(R.string.pb_title), errorHandler.getString(R.string.pb_incomeSumActivity_getdata));
        errorHandler.progressDialog.setCancelable(true);
        // The field is null before the first attempt; after an attempt it can hold the client
        // EmptyRunnable created, and that client is stopped before a new one replaces it.
        if (errorHandler.networkClient != null) {
            errorHandler.networkClient.stopReceiver();
        }
        // The new client is built off the UI thread, so the assignment to networkClient happens on
        // the new thread, after onClick has returned.
        new Thread(new EmptyRunnable(this)).start();
    }
}
