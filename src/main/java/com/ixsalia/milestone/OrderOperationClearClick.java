/*
 * Clear button of the order operation screen. It empties the receivable, received and comments
 * text fields, reusing one EditText variable for each lookup; nothing is written to the database.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.EditText;

final class OrderOperationClearClick implements View.OnClickListener {
    final orderOperationActivity activity;

    OrderOperationClearClick(orderOperationActivity orderOperationActivity) {
        this.activity = orderOperationActivity;
    }

    @Override
    public void onClick(View v) {
        EditText edit_text = null;
        edit_text = (EditText)activity.findViewById(R.id.o_receivableValue);
        edit_text.setText("");
        edit_text = (EditText)activity.findViewById(R.id.o_receivedValue);
        edit_text.setText("");
        edit_text = (EditText)activity.findViewById(R.id.o_commentsValue);
        edit_text.setText("");
    }
}
