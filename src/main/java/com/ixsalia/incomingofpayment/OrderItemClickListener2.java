/*
 * Returns the tapped order to the screen that opened the order picker. The row's sOrderNo is read
 * from the list cursor and put in a result bundle, and then the picker closes.
 */
package com.ixsalia.incomingofpayment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

final class OrderItemClickListener2 implements AdapterView.OnItemClickListener {
    final IncomingOfPayment_order activity;

    OrderItemClickListener2(IncomingOfPayment_order incomingOfPayment_order) {
        this.activity = incomingOfPayment_order;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleCursorAdapter orderAdapter = (SimpleCursorAdapter) activity.orderListView.getAdapter();
        Cursor orderCursor = orderAdapter.getCursor();
        // moveToFirst followed by move(position) places the cursor on the tapped row; position 0
        // stays on the first row.
        orderCursor.moveToFirst();
        orderCursor.move(position);

        String orderNo = orderCursor.getString(orderCursor.getColumnIndex("sOrderNo"));

        Intent intent = new Intent();
        intent.setClass(activity, IncomingOfPayment_create.class);
        Bundle bundle = new Bundle();
        bundle.putString("sOrderNo", orderNo);
        intent.putExtras(bundle);

        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
