/*
 * Starts the activity that a clicked view names in its tag. A Class tag becomes a new explicit
 * Intent, an Intent tag is started as it is, and any other tag, null included, shows an error
 * toast and starts nothing.
 */
package com.ixsalia.moresetting;

import android.content.Intent;
import android.view.View;

import com.ixsalia.util.CommonUtil2;

final class MoreSettingClickListener implements View.OnClickListener {
	final MoreSetting activity;

	MoreSettingClickListener(MoreSetting mMoreSetting) {
		this.activity = mMoreSetting;
	}
	@Override
	public final void onClick(View v) {
		Intent intent;
		Object target = v.getTag();
		if (target instanceof Class) {
			intent = new Intent(this.activity, (Class<?>) target);
		} else if (target instanceof Intent) {
			intent = (Intent) target;
		} else {
			CommonUtil2.showToast(this.activity, "错误");
			return;
		}
		this.activity.startActivity(intent);
	}
}
