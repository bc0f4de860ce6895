/*
 * Delete button handler for the sales change screen. It logs an analytics event and then asks for
 * confirmation in an alert dialog whose title, message and button labels all come from string
 * resources.
 */
package com.ixsalia.sales;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

final class SalesChangeDeleteClickListener implements View.OnClickListener {
    final SalesChange activity;

    SalesChangeDeleteClickListener(SalesChange salesChange) {
        this.activity = salesChange;
    }

    /**
     * Nothing is deleted here. The positive button hands off to SalesChangeDeleteConfirmListener2,
     * and the negative one has no listener.
     */
    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(this.activity, "ixsalia_android_sales_change_delete");
        // The confirm handler is given this listener rather than the activity, and it reaches the
        // activity through the activity field.
        new AlertDialog.Builder(this.activity).setTitle(this.activity.getString(R.string.ol_deleteItem)).setMessage(this.activity.getString(R.string.sales_change_deleteItemDetails)).setPositiveButton(this.activity.getString(R.string.ol_yes), new SalesChangeDeleteConfirmListener2(this)).setNegativeButton(this.activity.getString(R.string.ol_no), null).create().show();
    }
}
