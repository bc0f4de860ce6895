/*
 * Wraps OrderDataHelper for writing order rows and reads the shop ID from preferences once, at
 * construction.
 */
package com.ixsalia.sales.preorder;

import android.content.Context;

import com.ixsalia.stock2.OrderDataHelper;
import com.ixsalia.util.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public final class PreorderStore {
	public Context context;
	public OrderDataHelper db;
	public String shopId;

	public PreorderStore(Context ctx) {
		context = ctx;
		db = new OrderDataHelper(context);
		final AppPreferences app = new AppPreferences(context);
		shopId = app.getShopId("-1");
		app.clearCachedPrefs();
	}

	public final boolean saveOrder(String result, String barcode, String transacType) {
		return db.updateOrderStatus(result, barcode, transacType);
	}

	/**
	 * Removes all stored orders of transacType, then saves the new list.
	 */
	public final boolean saveOrdersWithType(String transacType, ArrayList<HashMap<String, Object>> orders) {
		db.deleteOrder(transacType);
		return db.saveOrders(orders);
	}

	/**
	 * Deletes every WM order and saves the given list inside one transaction, and a null or empty
	 * list only clears WM orders and returns true. A false result from saveOrders still marks the
	 * transaction successful, so the deletion stays. An exception skips setTransactionSuccessful,
	 * while endTransaction still runs in finally.
	 */
	public final boolean replaceOrders(ArrayList<HashMap<String, Object>> orders) {
		boolean succeed = true;
		try {
			OrderDataHelper.beginTransaction();
			OrderDataHelper.getDatabase().execSQL("Delete from T_ORDER where sOrderTypeName = ?", new String[] { "WM" });
			if (orders != null && orders.size() != 0)
				succeed = db.saveOrders(orders);
			OrderDataHelper.setTransactionSuccessful();
		} finally {
			OrderDataHelper.endTransaction();
		}
		return succeed;
	}
}
