/*
 * Updates the arrears label of a BusinessPartnerDetails screen from a Message whose obj carries a
 * Double amount.
 */
package com.ixsalia.bpartner;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixsalia.milestone.R;

final class AmountUpdateHandler extends Handler{
		final BusinessPartnerDetails details;

		AmountUpdateHandler(BusinessPartnerDetails details) {
			super();
			this.details = details;
		}

		@Override
		public final void handleMessage(Message msg) {
			// obj must be a Double. An amount of exactly 0 hides the label, and any other value,
			// negative included, shows it with a hint picked by details.isCustomer.
			double amount = (Double) msg.obj;
			if (amount == 0) {
				details.arrearsText.setVisibility(View.INVISIBLE);
			} else {
				details.arrearsText.setVisibility(View.VISIBLE);
				int arrearsHintId = R.string.ui_201408_bpartner_details_rev;
				if(!details.isCustomer) {
					arrearsHintId = R.string.ui_201408_bpartner_details_pay;
				}
				details.arrearsText.setText(amount + details.getString(arrearsHintId));
			}
		}
	}
