/*
 * Handles the confirm button of the exit dialog: it sets the logo background to full opacity,
 * posts an empty message to the activity's handler from a new thread and finishes the activity.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

final class ExitConfirmClickListener implements
		DialogInterface.OnClickListener {
	final ixsalia activity;

	ExitConfirmClickListener(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		Drawable background = this.activity.logoImage.getBackground();
		this.activity.logoImage.setBackgroundDrawable(background);
		// Alpha 255 is full opacity on the 0 to 255 scale.
		this.activity.logoImage.getBackground().setAlpha(255);
		// The thread only queues a message on guiHandler, which handles it on that handler's own
		// thread.
		new Thread(new ExitMessageRunnable(this)).start();
		this.activity.finish();
	}
}
