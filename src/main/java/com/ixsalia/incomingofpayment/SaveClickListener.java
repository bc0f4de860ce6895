/*
 * On the create screen, starts the intent built by prepareMultiselectionIntent once the partner
 * and order number fields both hold non-blank text. Otherwise it shows a toast asking for the
 * header values.
 */
package com.ixsalia.incomingofpayment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixsalia.milestone.R;
import com.umeng.analytics.MobclickAgent;

final class SaveClickListener implements View.OnClickListener {
	final IncomingOfPayment_create				activity;	

	SaveClickListener(IncomingOfPayment_create activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_click_item_add");
		if (IncomingOfPayment_create.bothNonEmpty(activity.bpartnerView.getText().toString().trim(), activity.orderNoView.getText().toString().trim())
				) {
			// The partner id is stored as decimal text in session.extraText before the intent is
			// built.
			activity.session.extraText =  new StringBuilder(String.valueOf(this.activity.bpartnerId)).toString();
			Intent intent = new Intent();
			activity.prepareMultiselectionIntent(intent);

			// Request code 100 identifies this launch when the result returns to the create
			// screen.
			activity.startActivityForResult(intent, 100);
			activity.overridePendingTransition(
					R.anim.activity_down_top,
					R.anim.fading_out);
		} else {
			Toast.makeText(activity.getApplicationContext(), 
					activity.getString(R.string.incoming_of_payment_inputNecessaryHeaderValueMsg), 
					1000).show();
		}
	}
}
