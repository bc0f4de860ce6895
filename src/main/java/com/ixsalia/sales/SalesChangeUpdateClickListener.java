/*
 * Saves the edited comment of a sales order. It reads the trimmed order number and comment from
 * the activity, writes them through SalesOrderQuery.updateText and releases the query. It then
 * shows a toast and finishes the activity.
 */
package com.ixsalia.sales;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderQuery;

final class SalesChangeUpdateClickListener implements View.OnClickListener {
    final SalesChange activity;

    SalesChangeUpdateClickListener(SalesChange salesChange) {
        this.activity = salesChange;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_sales_change_update");
        SalesOrderQuery salesCreateQuery = new SalesOrderQuery(this.activity);
        String sOrderNo = this.activity.orderNoText.getText().toString().trim();
        String comment = this.activity.commentText.getText().toString().trim();
        salesCreateQuery.updateText(sOrderNo, comment);
        salesCreateQuery.release();
        // The order number is placed between the two resource strings with no spaces added around
        // it.
        Toast.makeText(this.activity.getApplicationContext(), new StringBuilder(String.valueOf(this.activity.getString(R.string.sales_change_order))).append(sOrderNo).append(this.activity.getString(R.string.sales_change_orderUpdatedSuccess)).toString(), 1000).show();
        this.activity.finish();
    }
}
