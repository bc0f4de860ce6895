/*
 * Reads the adapter's cursor into activity.cursor and moves it to the tapped row. The row's
 * "sOrderNo" and "nProductTransacType" values go to SalesChange in a bundle, with "source" fixed
 * at "0".
 */
package com.ixsalia.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import com.ixsalia.sales.SalesChange;

/**
 * Opens SalesChange for the tapped row of the time detail list.
 */
final class DetailByTimeItemClickListener implements AdapterView.OnItemClickListener {
    final DetailByTimeActivity activity;

    DetailByTimeItemClickListener(DetailByTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.cursor = ((SimpleCursorAdapter) activity.listView.getAdapter()).getCursor();
        // moveToFirst followed by move(position) leaves the cursor on the tapped row; position 2
        // ends two rows past the first.
        activity.cursor.moveToFirst();
        activity.cursor.move(position);
        Intent intent = new Intent();
        // The intent targets the application context, but it is started from the activity.
        intent.setClass(activity.getApplicationContext(), SalesChange.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", activity.cursor.getString(activity.cursor.getColumnIndex("sOrderNo")));
        bundle.putString("source", "0");
        bundle.putString("sProductTransacType", activity.cursor.getString(activity.cursor.getColumnIndex("nProductTransacType")));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
