/*
 * Runs the deletion after the user confirms. The document number shown on the change screen is
 * cancelled through the product-document DAO, and any open report screens are reloaded. The order
 * list and the preferences are then flagged for a list update before the change screen closes.
 */
package com.ixsalia.incomingofpayment;

import android.content.DialogInterface;

import com.ixsalia.milestone.R;
import com.ixsalia.milestone.orderList;
import com.ixsalia.report.DetailByPaidActivity;
import com.ixsalia.report.DetailByReceivedActivity;
import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.util.AppPreferences;

final class ChangeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChangeDeleteClickListener owner;

    ChangeDeleteConfirmListener(ChangeDeleteClickListener changeDeleteClickListener) {
        this.owner = changeDeleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 点击“确认”后的操作
        // 单据号
        String sDeleteDocNo = owner.activity.orderNoText.getText().toString().trim();
        // 删除该单据
        ProductDocDao productDocDao = new ProductDocDao(owner.activity);
        productDocDao.cancelRecords(sDeleteDocNo, true);

        // The DAO is released as soon as the cancel call returns, before any UI work.
        productDocDao.release();

        android.widget.Toast.makeText(
                owner.activity.getApplicationContext(),
                owner.activity.getString(R.string.sales_change_order) + " " + sDeleteDocNo + " "
                        + owner.activity.getString(R.string.headerDeleted),
                android.widget.Toast.LENGTH_SHORT).show();
        // The report screens are reached through static currentActivity fields, and each is
        // reloaded only while its field is set, so the deleted document drops out of any open
        // report.
        if (DetailByReceivedActivity.currentActivity != null) {
            ((DetailByReceivedActivity) DetailByReceivedActivity.currentActivity)
                    .loadReceivableDetail();
        }
        if (DetailByPaidActivity.currentActivity != null) {
            ((DetailByPaidActivity) DetailByPaidActivity.currentActivity).loadOrders();
        }

        // The order list is only flagged here, not reloaded directly.
        orderList.markRefreshNeeded();

        AppPreferences prefs = new AppPreferences(owner.activity);
        // The list-update flag is written before the cached preferences are cleared.
        prefs.setListViewUpdate(true);
        prefs.clearCachedPrefs();
        // 关闭“更改单据”功能模块的活动界面
        owner.activity.finish();
    }
}
