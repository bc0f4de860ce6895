/*
 * On a tap, shows a loading progress dialog on the LoadingView and then runs a DownloadTask for
 * the stored URL on a new thread, with the view passed as the task's callback.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.mpay.res.Strings;
import com.unionpay.mpay.utils.DownloadTask;

final class DownloadClickListener implements OnClickListener {
    final LoadingView loadingView;
    final String url;

	DownloadClickListener(LoadingView initView, String targetUrl) {
        this.loadingView = initView;
        this.url = targetUrl;
    }

    @Override
    public final void onClick(View v) {
    	LoadingView loadingView = this.loadingView;
        String targetURL = this.url;
        loadingView.dialog.showProgress(Strings.current.loadingMessage);
        DownloadTask mObject = new DownloadTask(targetURL, loadingView);
        new Thread(mObject).start();
    }
}
