/*
 * Handles the card form's confirm button. It reads the trimmed card-number and expiry text. A
 * short card number or a bad expiry month is rejected with a message dialog, and an empty card
 * field gets the keyboard. Otherwise it saves both values into the shared session, starts a
 * PurchaseTask and clears the form.
 */
package com.unionpay.uppay.cardform;

import android.view.View;
import android.widget.EditText;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.control.MessageDialog;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.task.PurchaseTask;
import com.unionpay.uppay.task.TaskParams;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.Constants;

final class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    ConfirmClickListener(CreditCardView creditcardview)
    {
        owner = creditcardview;
    }

    @Override
    public final void onClick(View view)
    {
        String s = owner.cardNumberCell.editText.getText().toString().trim();
        String s2 = owner.expiryCell.editText.getText().toString().trim();
        String error = null;
        PayActivity payActivity1 = (PayActivity)owner.getContext();
        EditText view1 = null;
        // The card field is capped at 3 digits, so only a full number gets past this check. "12"
        // shows the card error, while "" shows no dialog but leaves view1 set so the keyboard
        // opens on that field.
        if(s.length() < 3)
        {
            if(s.length() > 0)
                error = Constants.cardNumberError;
            view1 = owner.cardNumberCell.editText;
        } else
        if(!CreditCardView.isValidMonth(s2) && s2.length() > 0)
            error = Constants.expiryError;
        // An expiry error is only possible once the card number is complete. "1325" fails on month
        // 13, while an empty expiry is never checked and goes on to the purchase.
        if(error != null)
        {
        	MessageDialog msgDialog = new MessageDialog(payActivity1);
        	msgDialog.showMessage(error);
            msgDialog.setLeftClickListener(new DialogOkListener(this, msgDialog));
            // The dismiss listener receives view1, which is the card field for a 1- or 2-digit
            // number and null for an expiry error.
            msgDialog.setOnDismissListener(new ErrorDismissListener(this, view1));
        } else
        if(view1 != null)
        {
        	owner.showKeyboard(view1);
        } else
        {
            // Both values go into the session before the task is executed, and the inputs are
            // cleared only after execute has been called.
            PayData payData = CommonUtils.getPayData(owner.getContext());
            payData.session.cardNumber = s;
            payData.session.expiry = s2;
            PurchaseTask purchaseTask = new PurchaseTask(payActivity1);
            TaskParams params[] = new TaskParams[1];
            params[0] = new TaskParams();
            purchaseTask.execute(params);
            owner.clearInputs();
        }
    }

    final CreditCardView owner;
}
