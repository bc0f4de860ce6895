/*
 * Delete button for a single item on the sales change screen. It asks for confirmation and leaves
 * the cancel to the confirm listener.
 */
package com.ixsalia.sales;

import android.app.AlertDialog;
import android.view.View;

import com.ixsalia.milestone.R;

/**
 * 删除当前商品
 */
 final class SalesChangeItemDeleteListener implements View.OnClickListener {

 	final SalesChange activity;
 	
 	SalesChangeItemDeleteListener(SalesChange activity){
 		this.activity = activity;
 	}
        @Override
        public final void onClick(View v) {
             // The confirm and cancel listeners reach the activity through this object's field.
             new AlertDialog.Builder(activity)
                  .setTitle(activity.getString(R.string.ol_deleteItem))
                  .setMessage(activity.getString(R.string.ol_deleteItemDetails))
                  .setPositiveButton(activity.getString(R.string.ol_yes), new SalesChangeItemDeleteConfirmListener(this))
                  .setNegativeButton(activity.getString(R.string.ol_no), new SalesChangeItemDeleteCancelListener(this))
                  .create().show();
        }
}
