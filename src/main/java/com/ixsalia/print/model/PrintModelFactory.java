/*
 * Returns the Bluetooth printer obtained through getInstance as the error model, passing the
 * context and handler through unchanged.
 */
package com.ixsalia.print.model;

import android.content.Context;
import android.os.Handler;

/**
 * 取记录打印错误的模型：蓝牙打印机。
 */
public final class PrintModelFactory {

	private PrintModelFactory() {
	}

	public static PrintErrorModel create(Context context, Handler handler) {
		return BluetoothPrinter.getInstance(context, handler);
	}
}
