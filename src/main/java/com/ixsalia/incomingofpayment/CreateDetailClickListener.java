/*
 * Opens the detail screen for the order in the tapped row. The row's transaction type and order
 * number are read and stored in preferences. The type code then picks the matching detail
 * singleton, whose discount flag is cleared. Finally the order detail activity starts with the
 * same two values as extras.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.modules.OrderDetailBase;
import com.ixsalia.purchases.detail.PurchaseOrderDetail;
import com.ixsalia.purchases.detail.PurchaseReturnOrderDetail;
import com.ixsalia.sales.order.ReturnDetail;
import com.ixsalia.sales.order.SalesOrderDetail;
import com.ixsalia.util.AppPreferences;

import java.util.HashMap;

/**
 * 单据查看
 */
final class CreateDetailClickListener implements View.OnClickListener {
    final IncomingOfPayment_create activity;

    CreateDetailClickListener(IncomingOfPayment_create incomingsOfPayment_create) {
        this.activity = incomingsOfPayment_create;
    }

    @Override
    public final void onClick(View view) {

        int position = (Integer) view.getTag(R.id.position);
        HashMap<String, Object> item = activity.items.get(position);
        // Both values come from the row map, and the type is a string code compared below.
        String sProductTransacType = (String) item.get("sProductTransacType");
        String sOrderNo = (String) item.get("sOrderNo");
        AppPreferences prefs = new AppPreferences(activity);
        // The type and the number are saved to preferences as well as passed as extras on the
        // intent.
        prefs.setProductTransacType(sProductTransacType);
        prefs.setOrderNo(sOrderNo);
        OrderDetailBase ordersDetail = null;

        // 100001 selects the sales-order detail, 100015 the return detail, 100002 the
        // purchase-order detail and 100016 the purchase-return detail.
        if (sProductTransacType.equals("100001")) {
            ordersDetail = SalesOrderDetail.getInstance(activity.getApplicationContext());
        } else if (sProductTransacType.equals("100015")) {
            ordersDetail = ReturnDetail.getInstance(activity.getApplicationContext());
        } else if (sProductTransacType.equals("100002")) {
            ordersDetail = PurchaseOrderDetail.getInstance(activity.getApplicationContext());
        } else if (sProductTransacType.equals("100016")) {
            ordersDetail = PurchaseReturnOrderDetail.getInstance(activity.getApplicationContext());
        }
        // hasDiscount is set to false on the shared instance before the detail screen opens.
        ordersDetail.hasDiscount = false;
        Intent intent = new Intent();
        intent.putExtra("sOrderNo", sOrderNo);
        intent.putExtra("sProductTransacType", sProductTransacType);
        intent.setClass(activity, OrderDetailActivity.class);
        activity.startActivity(intent);
        // The custom enter and exit animations replace the default transition for this screen
        // change.
        activity.overridePendingTransition(R.anim.ui201404_startactivity_enter,
                R.anim.ui201404_startactivity_exit);
    }
}
