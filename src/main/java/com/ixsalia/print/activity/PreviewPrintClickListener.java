/*
 * Sends the print tap to the static PrintPreview.printTicket, passing this listener's preview.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class PreviewPrintClickListener implements View.OnClickListener {
	final PrintPreview preview;

	PreviewPrintClickListener(PrintPreview preview) {
		this.preview = preview;
	}

	/** 把预览内容拼成小票打印 */
	@Override
	public final void onClick(View v) {
		PrintPreview.printTicket(preview);
	}
}
