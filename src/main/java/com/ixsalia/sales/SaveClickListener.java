/*
 * Saves the whole order when the header confirm button is pressed. It ignores clicks that
 * CommonUtil.isDoubleClick flags as repeats, logs an event chosen by the window id, then applies
 * the discount to the items and validates them. It saves through SalesOrderDoc. Only a successful
 * save advances the order number sequence, hands off to the post-submit screen, caches the items
 * under the order number and closes this screen.
 */
package com.ixsalia.sales;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderDoc;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.util.AppPreferences;
import com.ixsalia.util.CommonUtil;

/**
 * 头部确认按钮的监听.
 */
final class SaveClickListener implements View.OnClickListener {
    final SalesCreate salesCreate;

    SaveClickListener(SalesCreate salesCreate) {
        this.salesCreate = salesCreate;
    }

    @Override
    public final void onClick(final View view) {

        if (CommonUtil.isDoubleClick()) {
            return;
        }

        // Window ids 1208, 1209, 1205 and 1206 each log their own event; any other id logs none.
        if (SalesCreate.windowId.equals("1208"))
            MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_click_save");

        if (SalesCreate.windowId.equals("1209"))
            MobclickAgent.onEvent(salesCreate, "ixsalia_android_sales_return_click_save");
        if (SalesCreate.windowId.equals("1205"))
            MobclickAgent.onEvent(salesCreate, "ixsalia_android_purchase_click_save");
        if (SalesCreate.windowId.equals("1206"))
            MobclickAgent.onEvent(salesCreate, "ixsalia_android_purchase_return_click_save");
        // 收集表头与明细数据
        salesCreate.items = salesCreate.applyDiscount(salesCreate.items);

        boolean isCanAddQuantity = SalesCreate.validateItems(salesCreate.items);

        // 明细校验不通过时不保存
        if (!isCanAddQuantity) {
            // Invalid items stop the save before SalesOrderDoc is touched.
            return;
        }

        SalesOrderDoc div = new SalesOrderDoc(salesCreate);
        if (div.saveOrder(salesCreate.items)) {
            div.release();
            //订单号更新
            if (OrderNoSettings.isSequenceEnabled(salesCreate, salesCreate.transactionType)) {
                // The sequence moves to orderSeq + 1 only after a successful save, so a failed
                // save does not use up a number.
                OrderNoSettings.setSequence(salesCreate, salesCreate.transactionType, salesCreate.orderSeq + 1);
            }
            String msg = new StringBuilder().append(salesCreate.getString(R.string.sales_new_orderCreatedSuccess1))
                                            .append(salesCreate.orderNo).append(salesCreate.getString(R.string.sales_new_orderCreatedSuccess2)).toString();
            String requestClassName = salesCreate.getLocalClassName();
            String resultClassName = Sales.class.getName();
            String businessType = salesCreate.transactionType;
            salesCreate.goToAfterSubmit(msg, requestClassName, salesCreate.orderNo, salesCreate.partnerId, businessType, resultClassName, salesCreate.isSmsEnabled(businessType), salesCreate.buildSmsArgs());
            AppPreferences appPreferences = new AppPreferences(salesCreate);
            appPreferences.saveObject(salesCreate.orderNo, salesCreate.items);
            appPreferences.clearCachedPrefs();
            salesCreate.finish();
        } else {
            // On failure the helper is released and the screen stays open, so the user can try
            // again.
            div.release();
        }
    }

}
