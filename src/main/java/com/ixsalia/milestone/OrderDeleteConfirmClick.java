/*
 * Positive-button handler of the order delete dialog. It cancels the order whose id is held in the
 * static orderdetails.orderId, shows a toast, flags the order list for a reload and the document
 * data as changed, then closes the details screen.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.stock2.ProductDocDao;
import com.ixsalia.util.AppPreferences;

final class OrderDeleteConfirmClick implements DialogInterface.OnClickListener{
    final OrderDetailsDeleteClick owner;

    OrderDeleteConfirmClick(OrderDetailsDeleteClick orderDetailsDeleteClick) {
        this.owner = orderDetailsDeleteClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProductDocDao productDocDao = new ProductDocDao(owner.activity);
        productDocDao.cancelById(orderdetails.orderId);
        String info = owner.activity.getString(R.string.ooj_order) + orderdetails.orderId + owner.activity.getString(R.string.ooj_delete);
        Toast.makeText(owner.activity.getApplicationContext(),info, 1000).show();
        productDocDao.release();

        // Both flags are set before finish, so they are already in place when control returns to
        // the order list.
        orderList.markRefreshNeeded();
        //标记：需要上传订单信息
        AppPreferences appPref=new AppPreferences(owner.activity);
        appPref.setProductDocUpdated(true);
        appPref.clearCachedPrefs();

        //更新完毕后关闭当前Activity
        owner.activity.finish();
    }
}
