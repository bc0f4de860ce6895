/*
 * Stores each PayPal payment outcome in ChargeByPalPal's static resultStatus and resultNote
 * fields. On success the note holds the pay key, on failure the error message, and on cancel an
 * empty string. Each callback overwrites both fields from the previous payment.
 */
package com.ixsalia.milestone;

import com.paypal.android.MEP.PayPalResultDelegate;

/**
 * PayPal 支付结果,显示在支付界面上
 */
final class CheckoutListener implements PayPalResultDelegate {
	private static final long serialVersionUID = 1L;

	@Override
	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		ChargeByPalPal.resultStatus = paymentStatus;
		ChargeByPalPal.resultNote = payKey;
	}

	@Override
	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID,
			String errorMessage) {
		ChargeByPalPal.resultStatus = paymentStatus;
		ChargeByPalPal.resultNote = errorMessage;
	}

	@Override
	public void onPaymentCanceled(String paymentStatus) {
		ChargeByPalPal.resultStatus = paymentStatus;
		ChargeByPalPal.resultNote = "";
	}
}
