/*
 * Confirm button handler for the pairing-key dialog. It copies the text typed into the dialog's
 * key field onto the device as its pairingKey, starts a connection through
 * PrintCheckPrinter.startConnect, and then dismisses the dialog.
 */
package com.ixsalia.print.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.print.model.PrinterDriver;
import com.ixsalia.util.ResourceLookup;

/**
 * 确定点击事件
 */
final class DialogSureClickListener implements View.OnClickListener {

	final PrinterItemClickListener parent;
	private final View view;
	private final PrinterDriver.PrinterDevice device;
	private final Dialog builder;

	DialogSureClickListener(PrinterItemClickListener parent, View view, PrinterDriver.PrinterDevice device, Dialog builder) {
		this.parent = parent;
		this.view = view;
		this.device = device;
		this.builder = builder;
	}

	@Override
	public final void onClick(View v) {
		TextView key = (TextView) view.findViewById(ResourceLookup.getResourceId(parent.owner.getApplication(), "id", "key"));
		// The key is stored on the device before startConnect is called, so it is already set when
		// the connection starts.
		device.pairingKey = key.getText().toString();
		PrintCheckPrinter.startConnect(parent.owner, device);

		builder.dismiss();
	}
}
