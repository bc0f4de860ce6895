/*
 * Closes the unbind confirmation dialog stored on the CardDetailView and changes no card data.
 */
package com.unionpay.uppay.control;

import android.view.View;

final class CancelUnbindListener implements View.OnClickListener {

    final CardDetailClickListener clickListener;

    CancelUnbindListener(CardDetailClickListener cl) {
        clickListener = cl;
    }

    @Override
    public final void onClick(View v) {
        clickListener.detailInfoControl.cardDialog.dismiss();
    }
}
