/*
 * On a tap, dismisses the CardPayPage's dialog and sets its resultCode to 100, with no other
 * action on the page.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class ResetClickListener implements OnClickListener {
    final CardPayPage page;

	ResetClickListener(CardPayPage cardPayPage) {
        this.page = cardPayPage;
    }

    @Override
    public final void onClick(View v) {
        this.page.dismissDialog();
        this.page.resultCode = 100;
    }
}
