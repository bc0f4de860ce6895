/*
 * On a dialog button it finishes owner.activity, saves sellOut.lastSearchText as "order_type" in
 * the "settings" preferences and then starts a new sellOut.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

final class OrderTypeSaveClickListener implements DialogInterface.OnClickListener {
	final SubmitClickListener owner;

	OrderTypeSaveClickListener(SubmitClickListener submitclicklistener) {
		owner = submitclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int j) {
		owner.activity.finish();
		Intent intent = new Intent(owner.activity, sellOut.class);
		SharedPreferences sharedpreferences = owner.activity.getSharedPreferences(
				"settings", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("order_type", sellOut.lastSearchText);
		// commit() writes synchronously, so the new order_type is stored before the new sellOut is
		// started on the next line.
		editor.commit();
		owner.activity.startActivity(intent);
	}
}
