/*
 * Save button on the order details screen. It reads the trimmed contact, contact mobile and
 * comments fields and writes them through DatabaseHelper to the order named by the static
 * orderdetails.orderId. It then shows a confirmation toast and finishes.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class OrderDetailsSaveClick implements View.OnClickListener {
    final orderdetails activity;

    OrderDetailsSaveClick(orderdetails orderdetailsActivity) {
        this.activity = orderdetailsActivity;
    }

    @Override
    public void onClick(View v) {
        //保存更改
        //1.取得联系人信息
        EditText editTxt = (EditText)this.activity.findViewById(R.id.od_contactValue);
        String contact = editTxt.getText().toString().trim();
        editTxt = (EditText)this.activity.findViewById(R.id.od_contactMobileValue);
        String contactMobile = editTxt.getText().toString().trim();
        editTxt = (EditText)this.activity.findViewById(R.id.od_commentsValue);
        String comments = editTxt.getText().toString().trim();

        DatabaseHelper dbHelper = new DatabaseHelper(this.activity);
        // Empty fields are saved as empty strings, because no check is done before the update.
        dbHelper.updateDetails(orderdetails.orderId, contact, contactMobile, comments);
        String info = this.activity.getString(R.string.ooj_order) + orderdetails.orderId + this.activity.getString(R.string.ooj_update);
        Toast.makeText(this.activity.getApplicationContext(),info, 1000).show();
        // The helper is closed before finish, so the database connection is not left open after
        // the screen ends.
        dbHelper.close();
        this.activity.finish();
    }
}
