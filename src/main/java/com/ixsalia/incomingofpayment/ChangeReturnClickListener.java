/*
 * Back button on the change-document screen. From the item detail it returns to the item list, and
 * from the header it closes the screen. The item layout is checked first.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 修改单据界面的返回按钮
 */
final class ChangeReturnClickListener implements View.OnClickListener {
    final IncomingOfPayment_change activity;

    ChangeReturnClickListener(IncomingOfPayment_change incomingOfPayment_change) {
        this.activity = incomingOfPayment_change;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receive_change_return");
        if (activity.itemLayout.isShown()) {
            activity.showItemList();
        } else if (activity.headerLayout.isShown()) {
            activity.finish();
        }
    }
}
