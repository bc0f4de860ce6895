/*
 * Opens LoginActivity with the isRegister extra set to true and leaves the register shop activity
 * open beneath it.
 */
package com.ixsalia.milestone;

import android.content.Intent;
import android.view.View;

final class RegisterShopLoginButtonListener implements View.OnClickListener{
  final RegisterShopActivity activity;
  
  RegisterShopLoginButtonListener(RegisterShopActivity activity){
    this.activity = activity;
  }

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity,
                LoginActivity.class).putExtra(
                "isRegister", true));
	}
}
