/*
 * Serves as the second button of the upgrade alert: on a tap it continues through
 * createContentLayout on the LoadingView, then dismisses the dialog.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RetryClickListener implements OnClickListener {
    final LoadingView loadingView;

	RetryClickListener(LoadingView initView) {
        this.loadingView = initView;
    }

    @Override
    public final void onClick(View v) {
        this.loadingView.createContentLayout();
        this.loadingView.dismissDialog();
    }
}
