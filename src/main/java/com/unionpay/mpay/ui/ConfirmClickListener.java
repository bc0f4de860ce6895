/*
 * On a confirm tap, hides the CardPayPage keyboard first and then submits the page's current entry
 * name and value.
 */
package com.unionpay.mpay.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmClickListener implements OnClickListener {
    final CardPayPage page;

	ConfirmClickListener(CardPayPage cardPayPage) {
        this.page = cardPayPage;
    }

    @Override
    public final void onClick(View v) {
        this.page.keyboard.hide();
        this.page.submit(this.page.entry.name, this.page.entry.value);
    }
}
