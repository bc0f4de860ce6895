// Stand-in for PayPal MPL (com.paypal.android.MEP, discontinued, not in any registry reached here): the
// checkout screen answers the payment as canceled, nothing is paid.
package com.paypal.android.MEP;

import java.io.Serializable;

public interface PayPalResultDelegate extends Serializable {

    void onPaymentSucceeded(String payKey, String paymentStatus);

    void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID, String errorMessage);

    void onPaymentCanceled(String paymentStatus);
}
