/*
 * Opens the unbind confirmation when the card detail button is tapped. It stores a new
 * MessageDialog on the CardDetailView so that ConfirmUnbindListener on the left button and
 * CancelUnbindListener on the right button can both dismiss the same dialog.
 */
package com.unionpay.uppay.control;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.Constants;

final class CardDetailClickListener implements View.OnClickListener {

    final CardDetailView detailInfoControl;

    CardDetailClickListener(CardDetailView dc) {
        detailInfoControl = dc;
    }

    @Override
    public final void onClick(View v) {
        PayActivity activity = (PayActivity) detailInfoControl.getContext();
        // Each tap replaces the stored dialog reference with a new dialog.
        detailInfoControl.cardDialog = new MessageDialog(activity);
        detailInfoControl.cardDialog.showDefaultDialog(Constants.unbindMessage, true);
        detailInfoControl.cardDialog.setLeftClickListener(new ConfirmUnbindListener(this,
                activity));
        detailInfoControl.cardDialog.setRightClickListener(new CancelUnbindListener(this));
    }

}
