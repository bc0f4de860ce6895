/*
 * Handles a tap on a device row in the printer-check list. It stops the current printer's search
 * and takes the device from the row's holder. It then chooses an action by comparing the device's
 * status text with localized strings, or its name with the current printer's name.
 */
package com.ixsalia.print.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.print.model.PrinterDriver;
import com.ixsalia.util.ResourceLookup;

/**
 * 选择打印设备：未配对时输入配对码，未连接时连接，已连接时进入预览或选中
 */
final class PrinterItemClickListener implements View.OnClickListener {

	final PrintCheckPrinter owner;

	PrinterItemClickListener(PrintCheckPrinter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		PrintCheckPrinter.currentPrinter.stopSearch();
		PrintCheckPrinter.PrinterViewHolder holder = (PrintCheckPrinter.PrinterViewHolder) v.getTag();
		// The list adapter tags each holder's name view with its PrinterDevice, and that tag is
		// how the device is recovered here.
		final PrinterDriver.PrinterDevice device = (PrinterDriver.PrinterDevice) holder.name.getTag();
		// Status is compared as display text, so it must match the resolved string resource
		// exactly.
		if (owner.getString(owner.getStringResource("printer_pairing_no")).equals(device.status)) {
			final Dialog builder = new Dialog(owner, ResourceLookup.getResourceId(owner.getApplication(), "style", "ui201404_progress"));
			View view = owner.getLayoutInflater().inflate(ResourceLookup.getResourceId(owner.getApplication(), "layout", "print_inputkey"), null);
			view.findViewById(ResourceLookup.getResourceId(owner.getApplication(), "id", "cancel")).setOnClickListener(new DialogCancelClickListener(this, builder));
			view.findViewById(ResourceLookup.getResourceId(owner.getApplication(), "id", "sure")).setOnClickListener(new DialogSureClickListener(this, view, device, builder));
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			builder.setContentView(view, lp);
			// A tap outside closes the dialog, like cancel, and starts no connection.
			builder.setCanceledOnTouchOutside(true);
			builder.show();
		} else if (owner.getString(owner.getStringResource("printer_connect_no")).equals(device.status)) {
			PrintCheckPrinter.startConnect(owner, device);
		} else if (PrintCheckPrinter.currentPrinter.getName() != null && PrintCheckPrinter.currentPrinter.getName().equals(device.name)) {
			if (owner.isPreview) {
				// Records the chosen address and name, then refreshes the list so the adapter
				// moves the check mark to this row.
				owner.printerAddress = device.address;
				owner.printerName = device.name;
				owner.adapter.notifyDataSetChanged();
			} else {
				owner.startActivityForResult(new Intent(owner, PrintPreview.class), 1);
			}
		}
	}
}
