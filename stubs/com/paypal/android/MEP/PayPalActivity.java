// Stand-in for PayPal MPL (com.paypal.android.MEP, discontinued, not in any registry reached here): the
// checkout screen answers the payment as canceled, nothing is paid.
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

    public static final String EXTRA_RESULT_DELEGATE = "com.paypal.android.RESULT_DELEGATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra(EXTRA_RESULT_DELEGATE);
        if (delegate != null) {
            delegate.onPaymentCanceled("CANCELED");
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
