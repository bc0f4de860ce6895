/*
 * Opens HelpDisplay with a "helptitle" extra, which is read from the saved "order_type" setting
 * and falls back to the order_type_role_list string.
 */
package com.ixsalia.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.milestone.HelpDisplay;
import com.ixsalia.milestone.R;

final class ChargePackageHelpListener implements View.OnClickListener {
	final ChargePackageSetting packageSetting;

	ChargePackageHelpListener(ChargePackageSetting activity) {
		packageSetting = activity;
	}

	@Override
	public final void onClick(View paramView) {
		// The default applies only when the key is absent; a stored empty string is passed through
		// as the title.
		String str = this.packageSetting.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("order_type", this.packageSetting.getString(R.string.order_type_role_list));
		Intent localIntent = new Intent();
		localIntent.setClass(this.packageSetting, HelpDisplay.class);
		Bundle localBundle = new Bundle();
		localBundle.putString("helptitle", str);
		localIntent.putExtras(localBundle);
		this.packageSetting.startActivity(localIntent);
	}
}
