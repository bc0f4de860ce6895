/*
 * Confirm button with two roles on the create screen. In the item layout it saves the current
 * item. In the header layout it logs an analytics event and saves the whole document.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * "返回"按钮或"确定"按钮
 */
final class CreateSaveOrReturnClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateSaveOrReturnClickListener(IncomingOfPayment_create incomingOfPayment_create) {
        this.activity = incomingOfPayment_create;
    }

    @Override
    public final void onClick(View v) {
        if (activity.itemLayout.isShown()) {
            activity.saveItem();
        } else if (activity.headerLayout.isShown()) {
            // Window id 1210 logs the receive event and 1207 the pay event; any other id logs
            // nothing but still saves the document.
            if (activity.windowId.equals("1210")) {
                MobclickAgent.onEvent(activity, "ixsalia_android_receive_click_save");
            }
            if (activity.windowId.equals("1207")) {
                MobclickAgent.onEvent(activity, "ixsalia_android_pay_click_save");
            }
            activity.saveDocument();
        }
    }
}
