/*
 * When a message dialog closes, puts focus back on the SMS view's phone field and toggles the soft
 * keyboard through SmsView.focusEditText.
 */
package com.unionpay.uppay.cardform;

import android.content.DialogInterface;

final class CardTypeSelectListener implements DialogInterface.OnDismissListener {
    final ChargeItemClickListener parent;

    CardTypeSelectListener(ChargeItemClickListener listener) {
        parent = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        parent.smsView.focusEditText(parent.smsView.phoneRow.editText);
    }
}
