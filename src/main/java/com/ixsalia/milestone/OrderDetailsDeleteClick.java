/*
 * Delete button on the order details screen. It reads the user id from the "settings" preferences
 * into a static field of orderdetails. It then shows a yes/no dialog whose buttons are
 * OrderDeleteConfirmClick and OrderDeleteCancelClick, each given this object so it can reach the
 * activity.
 */
package com.ixsalia.milestone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class OrderDetailsDeleteClick implements android.view.View.OnClickListener{
    final orderdetails activity;

    OrderDetailsDeleteClick(orderdetails orderdetailsActivity) {
        this.activity = orderdetailsActivity;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences settings = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A missing user_id gives -1, while a stored value that is not a number makes parseLong
        // throw before the dialog appears.
        orderdetails.userId = Long.parseLong(settings.getString("user_id", "-1"));
        new AlertDialog.Builder(activity)
                .setTitle(this.activity.getString(R.string.ol_deleteItem))
                .setMessage(this.activity.getString(R.string.ol_deleteItemDetails))
                .setPositiveButton(this.activity.getString(R.string.ol_yes), new OrderDeleteConfirmClick(this))
                .setNegativeButton(this.activity.getString(R.string.ol_no), new OrderDeleteCancelClick(this))
                .create()
                .show();
    }
}
