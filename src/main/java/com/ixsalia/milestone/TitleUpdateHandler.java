/*
 * Updates the bottom bar title with the activity's static cachedString shown underlined; the
 * contents of the incoming message are not read.
 */
package com.ixsalia.milestone;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

final class TitleUpdateHandler extends Handler {
	final ixsalia activity;

	TitleUpdateHandler(ixsalia activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// The check reads the interrupt status of the thread running the handler, and an
		// interrupted thread skips the update.
		if (!Thread.currentThread().isInterrupted()) {
			TextView textview = (TextView) this.activity
					.findViewById(R.id.ui_bottombar_title);
			// The <u> tags make Html.fromHtml return the text with an underline span.
			String html = "<u>" + ixsalia.cachedString + "</u>";
			Spanned spanned = Html.fromHtml(html);
			textview.setText(spanned);
		}
		// The base handleMessage is still called whether or not the title was updated.
		super.handleMessage(message);
	}
}
