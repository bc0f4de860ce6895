/*
 * Click handler on UserArrears that opens LogOut and then finishes the arrears screen, so Back
 * does not return to it.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;

import com.ixsalia.milestone.LogOut;

final class LogOutClickListener implements View.OnClickListener{
	final UserArrears arrears;
	LogOutClickListener(UserArrears arrearsParam){
		arrears = arrearsParam;
	}

	@Override
	public final void onClick(View v) {
		arrears.startActivity(new Intent(arrears, LogOut.class));
		arrears.finish();
	}
}
