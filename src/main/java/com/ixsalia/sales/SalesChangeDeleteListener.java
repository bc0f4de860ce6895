/*
 * Delete button for the whole order on the sales change screen. It logs an analytics event and
 * asks for confirmation. The confirm listener does the cancel and the cancel listener does
 * nothing.
 */
package com.ixsalia.sales;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.R;

/**
 * 删除当前主单
 */
 final class SalesChangeDeleteListener implements View.OnClickListener {
 	
 	final SalesChange activity;
 	
 	SalesChangeDeleteListener(
 			SalesChange activity){
 		this.activity = activity;
 	}
        @Override
        public final void onClick(View v) {
        	// The event is logged as soon as the button is tapped, before the user answers.
        	MobclickAgent.onEvent(activity, "ixsalia_android_sales_change_delete");	
             // Both dialog listeners get this object so they can reach the activity through its
             // field.
             new AlertDialog.Builder(activity)
                  .setTitle(activity.getString(R.string.ol_deleteItem))
                  .setMessage(activity.getString(R.string.sales_change_deleteItemDetails))
                  .setPositiveButton(activity.getString(R.string.ol_yes), new SalesChangeDeleteConfirmListener(this))
                  .setNegativeButton(activity.getString(R.string.ol_no), new SalesChangeDeleteCancelListener(this))
                  .create().show();
        }
}
