/*
 * Closes the ChargePackageSetting screen by calling finish on the activity given at construction
 * whenever the view it is set on is clicked.
 */
package com.ixsalia.charge;

import android.view.View;

final class ChargePackageFinishListener implements View.OnClickListener {
	final ChargePackageSetting packageSetting;

	ChargePackageFinishListener(ChargePackageSetting activity) {
		packageSetting = activity;
	}

	@Override
	public final void onClick(View paramView) {
		this.packageSetting.finish();
	}
}
