/*
 * Turns a stock-check selection into stock adjustment records inside one database transaction. For
 * each item, the counted quantity is compared with the recorded quantity, and a record for the
 * difference is written only when they differ; all records share one order number. A cancel
 * request from the wait dialog aborts the loop and leaves the transaction unmarked.
 */
package com.ixsalia.modules.stockcheck;

import android.content.Context;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.ProductDocDao;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockCheckSaver extends ProductDocDao {

	/**
	 * Set from the UI thread by the dialog key listener and checked once per item during a save.
	 */
	boolean cancelled = false;

	public StockCheckSaver(Context context) {
		super(context);
	}

	/**
	 * Expects values in the order quantity, product id, warehouse id, name, unit, price. Quantity
	 * and price are parsed as doubles, so non-numeric text throws NumberFormatException.
	 */
	public static JSONObject createItemJson(String[] values) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("nQuantity", Double.parseDouble(values[0]));
		json.put("nProductID", values[1]);
		json.put("nWarehouseID", values[2]);
		json.put("sProductName", values[3]);
		json.put("nUnit", values[4]);
		json.put("fStockPrice", Double.parseDouble(values[5]));
		return json;
	}

	public final boolean saveStockDifferences(JSONObject items) {
		boolean reValue = true;

		BaseDao.database.beginTransaction();
		try {
			// Cleared at the start so that a cancel from an earlier save does not abort this one.
			this.cancelled = false;
			String orderNo = OrderNoSettings.getOrderNo(context, "100004");
			long orderSequence = OrderNoSettings.getSequence(context, "100004");
			int index = 0;

			for (Iterator<String> it = items.keys(); it.hasNext();) {
				// index counts every key, including the unchanged items skipped below, so item
				// numbers can have gaps.
				index++;

				// Throwing jumps to the catch, so the transaction ends without being marked
				// successful and the method returns false.
				if (cancelled)
					throw new Exception();

				JSONObject item = items.getJSONObject(it.next());
				double checkQty = item.getDouble(String.valueOf(R.id.stock_check_qty));
				double currentQty = item.getDouble("nQuantity");

				if (checkQty == currentQty)
					continue;

				long nTransactionType = 0L;
				long nFinalState = 0L;
				double diffQty = 0.0D;
				// A count above the recorded quantity selects one transaction type and stock
				// direction, and a lower count selects the other; diffQty is always positive.
				// Example: counted 12, recorded 10 and price 3.5 give quantity 2 and amount 7.0.
				if (checkQty > currentQty) {
					nTransactionType = 100004L;
					nFinalState = 300001L;
					diffQty = checkQty - currentQty;
				} else {
					nTransactionType = 100005L;
					nFinalState = 300002L;
					diffQty = currentQty - checkQty;
				}

				this.putValue("_id", null);
				this.putValue("sOrderNo", orderNo);
				this.putValue("nProductTransacType", nTransactionType + "");
				this.putValue("nStcokDirection", nFinalState + "");
				this.putValue("nBPartnerID", "0");
				this.putValue("sBPartnerContact", "");
				this.putValue("sBPartnerMobile", "");
				this.putValue("fDiscount", "100");
				this.putValue("nDateTime", System.currentTimeMillis() + "");
				this.putValue("sText", "");
				this.putValue("sItemNo", index + "");

				this.putValue("nProductID", item.getString("nProductID"));
				this.putValue("nWarehouseID", item.getString("nWarehouseID"));
				this.putValue("sProductName", item.getString("sProductName"));
				this.putValue("nProductQty", diffQty + "");
				this.putValue("nProductUnit", item.getString("nUnit"));
				double price = item.getDouble("fStockPrice");
				this.putValue("fPrice", price + "");
				this.putValue("fAmount", (price * diffQty) + "");
				this.putValue("fReceived", (diffQty * price) + "");
				this.putValue("sItemText", "");

				this.saveRecord();

				System.out.println(index + "" + item.getString("nProductID"));
			}

			// The sequence advances once per save, not once per record.
			OrderNoSettings.setSequence(context, "100004", ++orderSequence);
			BaseDao.database.setTransactionSuccessful();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			reValue = false;
		} finally {
			BaseDao.database.endTransaction();
		}

		return reValue;
	}
}
