/*
 * Click handler for the buy button on UserArrears: it clears the product-doc-updated flag in the
 * screen's settings, then opens ChargeBuyAccount.
 */
package com.ixsalia.ui.main201404.activity;

import android.content.Intent;
import android.view.View;

import com.ixsalia.charge.ChargeBuyAccount;

final class BuyAccountClickListener implements View.OnClickListener{
	final UserArrears arrears;
	BuyAccountClickListener(UserArrears arrearsParam){
		arrears = arrearsParam;
	}

	@Override
	public final void onClick(View v) {
		arrears.settings.setProductDocUpdated(false);
		arrears.startActivity(new Intent(arrears, ChargeBuyAccount.class));
	}
}
