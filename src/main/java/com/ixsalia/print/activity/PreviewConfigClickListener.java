/*
 * Opens PrintCheckPrinter from the preview with "isPreview" set to true, which
 * PrinterClickListener does not send.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.view.View;

final class PreviewConfigClickListener implements View.OnClickListener {
	final PrintPreview preview;

	PreviewConfigClickListener(PrintPreview preview) {
		this.preview = preview;
	}

	/** 换打印机：打开选择打印机界面，已连接的打印机打勾 */
	@Override
	public final void onClick(View v) {
		preview.startActivity(new Intent(preview, PrintCheckPrinter.class).putExtra("isPreview", true));
	}
}
