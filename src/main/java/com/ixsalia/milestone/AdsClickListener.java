/*
 * Opens the ads screen when the attached view is tapped, passing the activity's shared static long
 * to AdsDisplay as the "id" extra.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

final class AdsClickListener implements View.OnClickListener {
	final ixsalia activity;

	AdsClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		final SharedPreferences settings = this.activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
		settings.getString("user_id", "1");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The value is read from the static field at click time, so the screen gets whatever
		// ixsalia.cachedLong holds at that moment.
		bundle.putLong("id", ixsalia.cachedLong);
		intent.putExtras(bundle);
		intent.setClass(this.activity, AdsDisplay.class);
		this.activity.startActivity(intent);
	}
}
