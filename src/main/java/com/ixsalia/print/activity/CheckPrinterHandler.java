/*
 * Handles messages sent to the printer-check screen by switching on message.what. Depending on the
 * code, it refreshes the device list, shows a toast, drops a Bluetooth connection, asks the system
 * to enable Bluetooth, starts a connection, or shows or hides the searching indicator. Every
 * branch reads the shared static PrintCheckPrinter.currentPrinter or calls static helpers on
 * PrintCheckPrinter. Codes it does not list are ignored.
 */
package com.ixsalia.print.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixsalia.print.model.BluetoothPrinter;
import com.ixsalia.print.model.PrinterDriver;

final class CheckPrinterHandler extends Handler {

	final PrintCheckPrinter owner;

	CheckPrinterHandler(PrintCheckPrinter owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 998:
				if (PrintCheckPrinter.currentPrinter != null) {
					owner.adapter.notifyDataSetChanged();
				}
				break;
			case 999:
				// obj is turned into text by string concatenation, so a null obj is shown as
				// "null".
				Toast.makeText(owner.getApplicationContext(), message.obj + "", Toast.LENGTH_SHORT).show();
				break;
			case 110:
				if (PrintCheckPrinter.currentPrinter != null && PrintCheckPrinter.currentPrinter instanceof BluetoothPrinter) {
					((BluetoothPrinter) PrintCheckPrinter.currentPrinter).disconnect();
				}
				break;
			case 133:
				Intent open = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
				owner.startActivity(open);
				break;
			case 113:
				if (!PrintCheckPrinter.currentPrinter.isConnected()) {
					Toast.makeText(owner.getApplicationContext(), owner.getStringResource("print_bluetooth_print_connecting"), Toast.LENGTH_SHORT).show();
					// obj must be the PrinterDevice to connect to; nothing is started while the
					// current printer already reports being connected.
					PrintCheckPrinter.startConnect(owner, (PrinterDriver.PrinterDevice) (message.obj));
				}
				break;
			case 121:
				PrintCheckPrinter.showSearching(owner, true);
				break;
			case 122:
				System.out.println("这里是搜索结束");
				PrintCheckPrinter.showSearching(owner, false);
				break;
		}
	}
}
