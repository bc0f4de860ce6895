/*
 * Order query helper built on SalesTotalCalculator, and through it on ProductDocDao. It turns a
 * cursor of order rows into a list of string-valued maps, one map per row. It also wraps the
 * inherited order cancel in a transaction on the shared BaseDao.database, so the changes are
 * committed only when the cancel reports success. The listeners shown create it with a context and
 * call release when they are done.
 */
package com.ixsalia.sales.order;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.stock2.BaseDao;

import java.util.ArrayList;
import java.util.HashMap;

public final class SalesOrderQuery extends SalesTotalCalculator {
	public SalesOrderQuery(Context context) {
		super(context);
	}

	/**
	 * Reads rows from the cursor's current position onward, because moveToNext advances from
	 * there. A fresh cursor yields every row and an empty one yields an empty list. Every column
	 * is read as a string, and the cursor is not closed here.
	 */
	public static ArrayList<HashMap<String, Object>> parseOrders(Cursor orderCursor) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        while (orderCursor.moveToNext()) {
            HashMap<String, Object> orderMap = new HashMap<String, Object>();
            // These three keys are always present but hold null, so readers find the key without a
            // value.
            orderMap.put("sBPartnerContact", null);
            orderMap.put("sBPartnerMobile", null);
            orderMap.put("fDiscount", null);
            // id holds nDocID, while _id and nProductID both hold the same product id column.
            orderMap.put("id", orderCursor.getString(orderCursor.getColumnIndex("nDocID")));
            orderMap.put("_id", orderCursor.getString(orderCursor.getColumnIndex("nProductID")));
            orderMap.put("sOrderNo", orderCursor.getString(orderCursor.getColumnIndex("sOrderNo")));
            orderMap.put("nProductTransacType", orderCursor.getString(orderCursor.getColumnIndex("nProductTransacType")));
            orderMap.put("nBPartnerID", orderCursor.getString(orderCursor.getColumnIndex("nBPartnerID")));
            orderMap.put("nDateTime", orderCursor.getString(orderCursor.getColumnIndex("nDateTime")));
            orderMap.put("sText", orderCursor.getString(orderCursor.getColumnIndex("sText")));
            orderMap.put("sItemNo", orderCursor.getString(orderCursor.getColumnIndex("sItemNo")));
            orderMap.put("nProductID", orderCursor.getString(orderCursor.getColumnIndex("nProductID")));
            orderMap.put("nWarehouseID", orderCursor.getString(orderCursor.getColumnIndex("nWarehouseID")));
            orderMap.put("sWarehouseName", orderCursor.getString(orderCursor.getColumnIndex("sWarehouseName")));
            orderMap.put("sProductName", orderCursor.getString(orderCursor.getColumnIndex("sProductName")));
            orderMap.put("sBarcode", orderCursor.getString(orderCursor.getColumnIndex("sBarcode")));
            orderMap.put("nProductQty", orderCursor.getString(orderCursor.getColumnIndex("nProductQty")));
            orderMap.put("nProductUnit", orderCursor.getString(orderCursor.getColumnIndex("nProductUnit")));
            orderMap.put("fPrice", orderCursor.getString(orderCursor.getColumnIndex("fPrice")));
            orderMap.put("fAmount", orderCursor.getString(orderCursor.getColumnIndex("fAmount")));
            orderMap.put("fReceived", orderCursor.getString(orderCursor.getColumnIndex("fReceived")));
            orderMap.put("sItemText", orderCursor.getString(orderCursor.getColumnIndex("sItemText")));
            data.add(orderMap);
        }
        return data;
    }

	@Override
	public final boolean cancelByOrderNo(String orderNo) {
		boolean done = true;
		BaseDao.database.beginTransaction();
		try {
			if (super.cancelByOrderNo(orderNo)) {
				// The transaction is marked successful only here, so a false result or an
				// exception rolls back everything the inherited cancel wrote.
				BaseDao.database.setTransactionSuccessful();
			} else {
				done = false;
			}
		} catch (Exception e) {
			done = false;
			e.printStackTrace();
		}
		// endTransaction runs on every path, including after a caught exception, which closes the
		// transaction opened above.
		BaseDao.database.endTransaction();
		return done;
	}

}
