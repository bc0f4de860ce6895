/*
 * Save button of the order operation screen. It checks that the receivable and received fields are
 * filled, then that received does not exceed receivable. Only then does it update the order row in
 * T_PRODUCTDOC, show the remaining balance, return RESULT_OK and close. If either check fails, it
 * shows a toast and leaves the screen open.
 */
package com.ixsalia.milestone;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

final class OrderOperationSaveClick implements View.OnClickListener {
    final orderOperationActivity activity;

    OrderOperationSaveClick(orderOperationActivity orderOperationActivity) {
        this.activity = orderOperationActivity;
    }
    @Override
    public void onClick(View v) {
        EditText edit_text = null;
        // isRight turns false when either amount field is empty after trim; the comments field may
        // be empty.
        boolean isRight = true;
        //取得应收欠款数据
        edit_text = (EditText)activity.findViewById(R.id.o_receivableValue);
        String receivableTxt = edit_text.getText().toString().trim();
        if(receivableTxt == "" || receivableTxt.equals(null) || receivableTxt.length()<=0) isRight = false;
        //得到实收欠款数据
        edit_text = (EditText)activity.findViewById(R.id.o_receivedValue);
        String receivedTxt = edit_text.getText().toString().trim();
        if(receivedTxt == "" || receivedTxt.equals(null) || receivedTxt.length()<=0) isRight = false;
        //得到备注数据
        edit_text = (EditText)activity.findViewById(R.id.o_commentsValue);
        String commentsTxt = edit_text.getText().toString().trim();
        if(isRight)
        {
            // Only emptiness is checked above, so text such as "abc" makes parseDouble throw
            // NumberFormatException.
            double dbReceivableValue = Double.parseDouble(receivableTxt);
            double dbReceivedValue = Double.parseDouble(receivedTxt);

            // Equal amounts pass: a receivable of 100 and a received of 100 save and leave a
            // balance of 0.0.
            if(dbReceivableValue>=dbReceivedValue)
            {
                DatabaseHelper dbHelper = new DatabaseHelper(activity);
                long orderId = orderOperationActivity.orderId;
                // The amounts go into the SQL text as doubles, while the comment text is bound
                // through the ? placeholder. Each save resets nIsUpdated to 0. The case expression
                // appended next turns a null nUpdateFlag into 2 and, for example, 3 into 5.
                String sSQL = "update [T_PRODUCTDOC]" + " set [nIsUpdated]=0,"
                        + "[fAmount]=" + dbReceivableValue
                        + ", [fReceived]=" + dbReceivedValue
                        + ",  [sText]=? ";

                //更新单据时nUpdateFlag加2
                sSQL += ",nUpdateFlag= case when nUpdateFlag is null then 2 else nUpdateFlag+2 end";

                // The row must match both the order id and the helper's shopId, so an order of
                // another shop is left untouched.
                sSQL += " where [_id]=" + orderId
                        + "  and [T_PRODUCTDOC].[nShopID]="
                        + dbHelper.shopId+" ";

                // 备注作为绑定参数传入
                dbHelper.database.execSQL(sSQL, new Object[]{commentsTxt});

                TextView view = (TextView)activity.findViewById(R.id.o_receivableSumValue);
                // For example, a receivable of 100.0 and a received of 40.0 set the sum label to
                // "60.0" before the screen closes.
                view.setText(Double.toString(dbReceivableValue-dbReceivedValue));
                String info = activity.getString(R.string.ooj_order) + orderOperationActivity.orderId + activity.getString(R.string.ooj_update);
                Toast.makeText(activity.getApplicationContext(),info, 1000).show();
                dbHelper.close();
                // RESULT_OK tells the caller that started this screen for a result that the row
                // was updated.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }else{
                String alertTxt = "";
                // The static isReceivable flag of orderOperationActivity picks between the
                // receivable and the payable wording of the rejection toast.
                if(orderOperationActivity.isReceivable)
                {
                    alertTxt = activity.getString(R.string.o_receivableIsSmallerTxt);
                }else
                {
                    alertTxt = activity.getString(R.string.o_payableIsSmallerTxt);
                }
                Toast.makeText(activity.getApplicationContext(),alertTxt, 1000).show();
            }

        }else
        {
            // The empty-field message is taken from the current text of the o_noticeTxt view, not
            // from a resource string.
            TextView txt = (TextView)activity.findViewById(R.id.o_noticeTxt);
            String resultTxt = txt.getText() + "";
            Toast.makeText(activity.getApplicationContext(),resultTxt, 1000).show();

        }
    }
}
