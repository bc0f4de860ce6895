/*
 * Validates and submits a prepaid card charge when the submit view is clicked. It maps the card
 * type spinner to a shop id and channel, then reads card number, password and amount from the
 * activity's views into static ChargeDirect fields. It calls ChargeDirect.sendChargeRequest only
 * when every value is present and the typed amount equals ChargeDirect.amount; otherwise it shows
 * a toast.
 */
package com.ixsalia.milestone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

final class ChargeSubmitListener implements View.OnClickListener {
	final ChargeDirect chargeActivity;

	ChargeSubmitListener(ChargeDirect chargeActivity) {
		this.chargeActivity = chargeActivity;
	}

	@Override
	public final void onClick(View v) {
		// Positions 0 to 2 pick shop ids 1 to 3. Any other position keeps whatever the static
		// fields already hold, which the check below catches only if sessionShopId is 0.
		switch (ChargeDirect.cardTypeSpinner.getSelectedItemPosition()) {
		case 0:
			ChargeDirect.sessionShopId = 1L;
			ChargeDirect.payChannel = "SZX";
			break;
		case 1:
			ChargeDirect.sessionShopId = 2L;
			ChargeDirect.payChannel = "UNICOM";
			break;
		case 2:
			ChargeDirect.sessionShopId = 3L;
			ChargeDirect.payChannel = "TELECOM";
			break;
		}
		ChargeDirect.cardNumber = ((EditText) chargeActivity
				.findViewById(R.id.ch_CardNumber)).getText().toString().trim();
		ChargeDirect.cardPassword = ((EditText) chargeActivity
				.findViewById(R.id.ch_CardPassword)).getText().toString()
				.trim();
		String cardAmount = ((TextView) chargeActivity
				.findViewById(R.id.ch_AmountValue)).getText().toString().trim();
		// Empty or non-numeric amount text counts as zero.
		try {
			ChargeDirect.chargeAmount = Double.parseDouble(cardAmount);
		} catch (NumberFormatException e) {
			ChargeDirect.chargeAmount = 0;
		}

		// Any missing value shows the "no input" toast; chargeAmount is 0 here for blank or
		// non-numeric text such as "abc".
		if (ChargeDirect.sessionShopId == 0 || ChargeDirect.amount == 0 || ChargeDirect.cardNumber.isEmpty()
				|| ChargeDirect.cardPassword.isEmpty() || ChargeDirect.chargeAmount == 0) {
			Toast.makeText(chargeActivity,
					chargeActivity.getString(R.string.ch_NoInputNull),
					Toast.LENGTH_LONG).show();
		} else if (ChargeDirect.amount == Integer.parseInt(cardAmount)) {
			ChargeDirect.sendChargeRequest(chargeActivity);
		} else {
			Toast.makeText(chargeActivity,
					chargeActivity.getString(R.string.ch_AmountNotEqual),
					Toast.LENGTH_LONG).show();
		}

	}
}
