/*
 * Runs the stock difference save off the UI thread, prints how long it took, and posts the boolean
 * result to the activity's result handler, which closes the wait dialog.
 */
package com.ixsalia.modules.stockcheck;

import android.os.Message;

final class StockCheckThread extends Thread {

	final StockCheckProductSelection selection;

	StockCheckThread(StockCheckProductSelection selection) {
		this.selection = selection;
	}

	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		boolean b = this.selection.checker
				.saveStockDifferences(this.selection.selectedItems);
		System.out.println(""
				+ (System.currentTimeMillis() - start));
		Message msg = new Message();

		msg.obj = b;
		this.selection.resultHandler.sendMessage(msg);
	}
}
