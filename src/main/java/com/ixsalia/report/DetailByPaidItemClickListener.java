/*
 * Opens the record behind a tapped row of the paid detail list. It reads the adapter's cursor into
 * activity.cursor and moves it to the tapped row. It then takes the order number from the "_id"
 * column and the type code from "nProductTransacType", and picks the target screen by that code. A
 * row with any other code does nothing.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.ixsalia.modules.OrderDetailActivity;
import com.ixsalia.sales.SalesChange;

final class DetailByPaidItemClickListener implements AdapterView.OnItemClickListener {
    final DetailByPaidActivity activity;

    DetailByPaidItemClickListener(DetailByPaidActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.cursor = ((SimpleCursorAdapter) activity.listView.getAdapter()).getCursor();
        // moveToFirst followed by move(position) lands on the tapped row; position 0 stays on the
        // first row, and position 3 ends three rows past it.
        activity.cursor.moveToFirst();
        activity.cursor.move(position);
        String sOrderNo = activity.cursor.getString(activity.cursor.getColumnIndex("_id"));
        String sProductTransacType = activity.cursor.getString(activity.cursor.getColumnIndex("nProductTransacType"));

        // Codes "100002" and "100016" go to SalesChange, with "source" set to "0".
        if (sProductTransacType.equals("100002") || sProductTransacType.equals("100016")) {
            Intent intent = new Intent(activity, SalesChange.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", sOrderNo);
            bundle.putString("source", "0");
            bundle.putString("sProductTransacType", sProductTransacType);

            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (sProductTransacType.equals("100018")) {

            // Code "100018" opens OrderDetailActivity with no source entry, and the order number
            // goes in under both "orderNo" and "sOrderNo".
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", sOrderNo);
            bundle.putString("sProductTransacType", sProductTransacType);

            intent.putExtras(bundle);
            intent.putExtra("sOrderNo", sOrderNo);
            intent.putExtra("sProductTransacType", sProductTransacType);
            activity.startActivity(intent);
        }
    }
}
