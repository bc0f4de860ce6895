/*
 * Item handler for the stock status dialog: the tapped index selects from the same array the
 * dialog shows, and that string goes into the editor's stockStatusText.
 */
package com.ixsalia.milestone;

import android.content.DialogInterface;

final class ProductOperationStatusItemListener implements
		android.content.DialogInterface.OnClickListener {
	final ProductOperationStatusClickListener parent;
	private final String[] options;

	ProductOperationStatusItemListener(
			ProductOperationStatusClickListener parent_, String[] options_) {
		super();
		parent = parent_;
		options = options_;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.stockStatusText.setText(options[which]);
	}
}
