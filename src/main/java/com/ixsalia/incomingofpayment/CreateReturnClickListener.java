/*
 * Back button of the create-receipt screen. With the item layout shown it refreshes the item list,
 * and with the header shown it closes the screen. The item layout is checked first.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 创建收款单-返回按钮
 */
final class CreateReturnClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateReturnClickListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receive_click_return");
        if (activity.itemLayout.isShown()) {
            activity.refreshItemList();
        } else if (activity.headerLayout.isShown()) {
            activity.finish();
        }
    }
}
