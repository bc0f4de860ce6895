/*
 * Saves an edited header text for the shown document. The new text is written to the T_PRODUCTDOC
 * rows that carry the document's reference number in the current shop, and their update columns
 * are reset. A toast then confirms the change and the screen closes.
 */
package com.ixsalia.incomingofpayment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ixsalia.milestone.DatabaseHelper;
import com.ixsalia.milestone.R;

/**
 * 修改单据的更新按钮
 */
final class ChangeUpdateClickListener implements View.OnClickListener {
    final IncomingOfPayment_change activity;

    ChangeUpdateClickListener(IncomingOfPayment_change incomingOfPayment_change) {
        this.activity = incomingOfPayment_change;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(activity, "ixsalia_android_receive_change_update");
        IncomingOfPayment_change incomingOfPayment_change = activity;
        DatabaseHelper dh = new DatabaseHelper(incomingOfPayment_change);
        long docID = Long.parseLong(incomingOfPayment_change.docIdText.getText().toString().trim());
        String docNo = incomingOfPayment_change.orderNoText.getText().toString().trim();

        String headerText = incomingOfPayment_change.headerTextEdit.getText().toString().trim();
        String sql = "update [T_PRODUCTDOC] set [sHeaderText]=?";
        // nIsUpdated is reset to 0, and nUpdateFlag grows by 2 on each update, starting from 2
        // when it is null; for example, null becomes 2 and 2 becomes 4.
        sql += ",nIsUpdated=0 ,nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end where [sRefNo]= ?  and [T_PRODUCTDOC].[nShopID]="
                + dh.shopId + " ";
        // The header text and the document number are bound in the order of the two ? marks.
        dh.db.execSQL(sql, new Object[] { headerText, docNo });

        android.widget.Toast.makeText(
                incomingOfPayment_change.getApplicationContext(),
                incomingOfPayment_change.getString(R.string.sales_change_order) + docNo
                        + incomingOfPayment_change.getString(R.string.sales_change_orderUpdatedSuccess),
                1000).show();
        dh.close();
        activity.finish();
    }
}
