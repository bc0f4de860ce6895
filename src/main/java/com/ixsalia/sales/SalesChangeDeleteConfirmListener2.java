/*
 * Runs the confirmed deletion of a sales order. It cancels the order named in the activity's order
 * number field inside a transaction and shows a toast saying whether that worked. After either
 * outcome it marks product documents as updated, clears cached preferences and closes the screen.
 */
package com.ixsalia.sales;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.ixsalia.sales.order.SalesOrderQuery;
import com.ixsalia.util.AppPreferences;

final class SalesChangeDeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final SalesChangeDeleteClickListener parent;

    SalesChangeDeleteConfirmListener2(SalesChangeDeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        SalesOrderQuery salesCreateQuery = new SalesOrderQuery(this.parent.activity);
        // The order number is trimmed, so spaces typed around it are not part of the value handed
        // to cancelByOrderNo.
        String sOrderNo = this.parent.activity.orderNoText.getText().toString().trim();
        if (salesCreateQuery.cancelByOrderNo(sOrderNo)) {
            Toast.makeText(this.parent.activity.getApplicationContext(), new StringBuilder(String.valueOf(this.parent.activity.getString(R.string.sales_change_order))).append(" ").append(sOrderNo).append(" ").append(this.parent.activity.getString(R.string.headerDeleted)).toString(), 1000).show();
        } else {
            Toast.makeText(this.parent.activity.getApplicationContext(), new StringBuilder(String.valueOf(this.parent.activity.getString(R.string.sales_change_order))).append(" ").append(sOrderNo).append(" ").append(this.parent.activity.getString(R.string.headerDeleteCancelled)).toString(), Toast.LENGTH_LONG).show();
        }
        // The query is released on both outcomes, before the preferences are touched and the
        // activity finishes.
        salesCreateQuery.release();
        AppPreferences mPrefs = new AppPreferences(this.parent.activity);
        // The updated flag is set whether the cancel succeeded or not.
        mPrefs.setProductDocUpdated(true);
        mPrefs.clearCachedPrefs();
        this.parent.activity.finish();
    }
}
