/*
 * On a tap, closes the CardPayPage's current dialog, shows a loading progress dialog in its place,
 * and then calls proceed on the page.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.unionpay.mpay.res.Strings;

final class ProceedClickListener implements OnClickListener {
    final CardPayPage page;

	ProceedClickListener(CardPayPage cardPayPage) {
        this.page = cardPayPage;
    }

    @Override
    public final void onClick(View v) {
        this.page.dismissDialog();
        this.page.dialog.showProgress(Strings.current.loadingMessage);
        this.page.proceed();
    }
}
