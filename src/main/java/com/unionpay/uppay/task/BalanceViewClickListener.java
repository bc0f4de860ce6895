/*
 * Handles the OK click on the balance dialog. It dismisses the dialog and makes the bank card list
 * the activity's content. The list view is looked up in the shared view factory under key 20003;
 * on first use it is created and cached there, so later clicks reuse that instance.
 */
package com.unionpay.uppay.task;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.BankCardListView;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.LayoutFactory;

final class BalanceViewClickListener implements View.OnClickListener {
    final BalanceEnquiryTask owner;

    final MessageDialog dialog;

    BalanceViewClickListener(BalanceEnquiryTask owner,
            MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // The owning task's context must be a PayActivity, or this cast throws ClassCastException.
        PayActivity current = (PayActivity) this.owner.context;
        LayoutFactory binder = CommonUtils.getPayData(this.owner.context).viewFactory;
        View currentView = binder.getView(20003);
        if (currentView == null) {
            currentView = new BankCardListView(current);
            binder.putView(20003, currentView);
        }
        current.setContentView(currentView);
    }
}
