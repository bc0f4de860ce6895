/*
 * Hides the guide container on tap and saves "isShowGuidePage" as "0" in the private "settings"
 * preferences.
 */
package com.ixsalia.milestone;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class GuideDismissClickListener implements View.OnClickListener {
	final ixsalia activity;

	GuideDismissClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// INVISIBLE hides the container but keeps its space in the layout.
		this.activity.unusedContainerI.setVisibility(View.INVISIBLE);
		SharedPreferences.Editor editor = this.activity
				.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
		editor.putString("isShowGuidePage", "0");
		// commit() writes synchronously, so the value is stored before onClick returns.
		editor.commit();
	}
}
