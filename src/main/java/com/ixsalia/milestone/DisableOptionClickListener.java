/*
 * Turns the guide off through GuideHelper when this dialog button is pressed, then closes the
 * dialog.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

import com.ixsalia.guide.GuideHelper;

final class DisableOptionClickListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	DisableOptionClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// The flag is passed as a boxed Boolean, as the GuideHelper call takes it.
		GuideHelper.setGuideEnabled(this.activity, Boolean.valueOf(false));
		dialog.dismiss();
	}
}
