// Stand-in for PayPal MPL (com.paypal.android.MEP, discontinued, not in any registry reached here): the
// checkout screen answers the payment as canceled, nothing is paid.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class PayPal {

    private static PayPal instance;

    public static PayPal getInstance() {
        return instance;
    }

    public static PayPal initWithAppID(Context context, String appId, int server) {
        instance = new PayPal();
        return instance;
    }

    public void setLanguage(String language) {
    }

    public void setFeesPayer(int feesPayer) {
    }

    public void setShippingEnabled(boolean enabled) {
    }

    public void setDynamicAmountCalculationEnabled(boolean enabled) {
    }

    public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
        return new CheckoutButton(context);
    }

    public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
        Intent intent = new Intent(context, PayPalActivity.class);
        intent.putExtra(PayPalActivity.EXTRA_RESULT_DELEGATE, delegate);
        return intent;
    }
}
