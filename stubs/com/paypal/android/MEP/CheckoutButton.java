// Stand-in for PayPal MPL (com.paypal.android.MEP, discontinued, not in any registry reached here): the
// checkout screen answers the payment as canceled, nothing is paid.
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public class CheckoutButton extends Button {

    public CheckoutButton(Context context) {
        super(context);
        setText("PayPal");
    }

    public void updateButton() {
        setEnabled(true);
    }
}
