/*
 * Handles a dialog button that leads to ChargePackage: it records the order type in the private
 * "settings" preferences, starts ChargePackage and then closes the current activity.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixsalia.charge.ChargePackage;

final class ChargePackageDialogListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	ChargePackageDialogListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		Intent intent = new Intent();
		intent.setClass(this.activity,ChargePackage.class);
		SharedPreferences.Editor editor = this.activity
				.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("order_type",
				this.activity.getString(R.string.mn_Charge));
		// commit() writes synchronously, so "order_type" is already saved when ChargePackage is
		// started on the next line.
		editor.commit();
		this.activity.startActivity(intent);
		// Finishing after startActivity takes the current screen off the back stack, so Back from
		// ChargePackage does not return to it.
		this.activity.finish();
	}
}
