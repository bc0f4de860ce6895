/*
 * Closes the print preview screen when its back control is tapped.
 */
package com.ixsalia.print.activity;

import android.view.View;

final class PreviewBackListener implements View.OnClickListener {
	final PrintPreview preview;

	PreviewBackListener(PrintPreview preview) {
		this.preview = preview;
	}

	@Override
	public final void onClick(View v) {
		preview.finish();
	}
}
