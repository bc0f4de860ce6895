/*
 * Runs when the unbind dialog's left button is tapped, after closing the dialog. For a cardless
 * setup it starts BankCardTask. Otherwise it marks the network config as opened, selects entry
 * 20004 in the pay card view's bank picker if there is one, and replaces the activity's content
 * with a freshly reset card info view.
 */
package com.unionpay.uppay.control;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.cardform.CardInfoView;
import com.unionpay.uppay.cardform.PayCardView;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.task.BankCardTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Notifier;

final class ConfirmUnbindListener implements View.OnClickListener {

    final CardDetailClickListener clickListener;
    final PayActivity activity;

    ConfirmUnbindListener(CardDetailClickListener cl, PayActivity activity) {
        clickListener = cl;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PayData data = CommonUtils.getPayData(activity);
        clickListener.detailInfoControl.cardDialog.dismiss();
        Context context = clickListener.detailInfoControl.getContext();
        if (data.netConfig.cardless) {
            TaskParams tp = new TaskParams();
            new BankCardTask(context).execute(tp);
        } else {
            Notifier.showNotice(context);
            // Setting opened changes later renders elsewhere: FooterBar switches to four columns
            // and CardDetailView shows the full grouped card number.
            data.netConfig.opened = true;
            // The view registered under 20004 is cast to PayCardView, so it must be one.
            PayCardView cardView = (PayCardView) CommonUtils.getPayData(context).viewFactory
                    .getView(20004);
            if (cardView.bankPicker != null) {
                cardView.bankPicker.setSelected(20004);
            }
            CardInfoView cv = CommonUtils.getPayData(context).viewFactory.getView(activity);
            cv.resetFields();
            activity.setContentView(cv);
        }
    }

}
