/*
 * Delete button on the change-document screen. It logs an analytics event and shows a yes/no
 * confirmation dialog. The real deletion is left to the confirm listener, and the cancel listener
 * does nothing.
 */
package com.ixsalia.incomingofpayment;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 删除该单据前的确认对话框
 */
final class ChangeDeleteClickListener implements View.OnClickListener {

    final IncomingOfPayment_change activity;

    ChangeDeleteClickListener(IncomingOfPayment_change incomingOfPayment_change) {
        this.activity = incomingOfPayment_change;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged as soon as the button is tapped, before the user confirms or
        // cancels.
        MobclickAgent.onEvent(activity, "ixsalia_android_receive_change_delete");
        // Both dialog-button listeners receive this object so they can reach the screen through
        // its activity field.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.ol_deleteItem))

                // 设置显示的内容
                .setMessage(activity.getString(R.string.sales_change_deleteItemDetails))

                        // 添加确定按钮
                .setPositiveButton(activity.getString(R.string.ol_yes), new ChangeDeleteConfirmListener(this)).setNegativeButton(activity.getString(R.string.ol_no),
                        new ChangeDeleteCancelListener(this)).create()// 创建对话框
                .show();
    }
}
