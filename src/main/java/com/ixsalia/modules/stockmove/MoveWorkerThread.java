/*
 * Runs the stock-move save off the UI thread. It closes the activity's list cursor, passes the
 * selection, source and target warehouse ids and move time to the saver, then posts the Boolean
 * result to the activity's result handler.
 */
package com.ixsalia.modules.stockmove;

import android.os.Message;

final class MoveWorkerThread extends Thread {
	MoveWorkerThread(StockMoveProductSelection pActivity) {
		super();
		activity = pActivity;
	}

	final StockMoveProductSelection activity;

	@Override
	public final void run() {
		long start = System.currentTimeMillis();
		if (activity.cursor != null && !activity.cursor.isClosed()) {
			activity.cursor.close();
		}
		boolean success = activity.stockMoveSaver.saveStockMove(activity.selectedItems, activity.lastLoadedId, activity.targetWarehouseId, activity.moveDateTime);
		System.out.println("" + (activity.moveDateTime - start));
		Message m = new Message();
		m.obj = success;
		activity.resultHandler.sendMessage(m);
	}
}
