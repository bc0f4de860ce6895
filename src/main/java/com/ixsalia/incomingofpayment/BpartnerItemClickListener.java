/*
 * Returns the tapped business partner to the screen that started this picker. The row's database
 * id is read from the list's cursor, put in a result bundle under bpartnerID, and the picker then
 * closes.
 */
package com.ixsalia.incomingofpayment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

/**
 * 往来单位列表点击操作
 */
final class BpartnerItemClickListener implements AdapterView.OnItemClickListener {
    final IncomingOfPayment_bpartner activity;

    BpartnerItemClickListener(IncomingOfPayment_bpartner incomingOfPayment_bpartner) {
        this.activity = incomingOfPayment_bpartner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SimpleCursorAdapter partnerListAdapter = (SimpleCursorAdapter) activity.partnerListView
                .getAdapter();
        Cursor partnerListCursor = partnerListAdapter.getCursor();
        // Moving to the first row and then forward by position lands on the tapped row; for
        // example, position 3 ends on the fourth row.
        partnerListCursor.moveToFirst();
        partnerListCursor.move(position);

        // The id comes from the _id column, which a cursor adapter requires.
        long bpartnerID = partnerListCursor.getLong(partnerListCursor.getColumnIndex("_id"));

        Intent intent = new Intent();
        intent.setClass(activity, IncomingOfPayment_create.class);
        Bundle bundle = new Bundle();
        bundle.putLong("bpartnerID", bpartnerID);
        intent.putExtras(bundle);

        // setResult hands this intent and its bundle back to the starting activity, so it must run
        // before finish.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
