/*
 * Opens PrintCheckPrinter from PrintSetActivity without the "isPreview" extra that
 * PreviewConfigClickListener sends.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.view.View;

final class PrinterClickListener implements View.OnClickListener {
	final PrintSetActivity activity;

	PrinterClickListener(PrintSetActivity activity) {
		this.activity = activity;
	}

	/** 选择打印机（设置模式，不自动搜索） */
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, PrintCheckPrinter.class));
	}
}
