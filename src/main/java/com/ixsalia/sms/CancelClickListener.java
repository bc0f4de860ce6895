/*
 * Handles the cancel button of the template dialog: closes it without sending, unregisters both
 * receivers, reopens Sales with the same BusinessType and finishes the current activity, which
 * owner.context must be.
 */
package com.ixsalia.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.sales.Sales;

final class CancelClickListener implements View.OnClickListener {
	final SmsSender owner;
	private final AlertDialog dialog;

	CancelClickListener(SmsSender smsSender, AlertDialog alertDialog) {
		owner = smsSender;
		dialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// unregisterReceiver throws if the receiver is not registered on this context, so this
		// must follow init().
		owner.context.unregisterReceiver(owner.sentReceiver);
		owner.context.unregisterReceiver(owner.deliveredReceiver);
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("BusinessType", owner.businessType);
		intent.putExtras(b);
		intent.setClass(owner.context, Sales.class);
		owner.context.startActivity(intent);
		((Activity) owner.context).finish();
	}
}
