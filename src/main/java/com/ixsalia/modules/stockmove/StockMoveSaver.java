/*
 * Saves a stock move to the product document table in one database transaction. For each selected
 * product it writes an outgoing row for the source warehouse and an incoming row for the target
 * warehouse, all under one order number, then advances the order sequence. The constructor reads
 * the decimal setting and the shop and user ids from settings. The cancelled flag, set from the
 * Back key listener on the UI thread, stops the loop and rolls the work back.
 */
package com.ixsalia.modules.stockmove;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.BaseDao;
import com.ixsalia.setting.OrderNoSettings;
import com.ixsalia.stock2.ProductDocDao;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockMoveSaver extends ProductDocDao{
	/**
	 * Static, so each new saver overwrites it; it defaults to "2" when the setting is absent.
	 */
	protected static String decimalPointSetting = "";
	protected long shopId;
	protected long userId;
	boolean cancelled;
	private Context context;
	public StockMoveSaver(Context pContext) {
        super(pContext);
        context = pContext;
        SharedPreferences settingsPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        decimalPointSetting = settingsPrefs.getString("cf_DecimalPointSetting", "2");
        // Both ids are parsed as longs; a missing value gives the "" default and makes the
        // constructor throw NumberFormatException.
        shopId = Long.parseLong(settingsPrefs.getString("shop_id", ""));
        userId = Long.parseLong(settingsPrefs.getString("user_id", ""));
        cancelled = false;
	}

	/**
	 * Expects name, unit id and price in that order; a non-numeric unit or price throws
	 * NumberFormatException.
	 */
	public static JSONObject productToJson(String[] productArray) throws JSONException {
		final JSONObject json = new JSONObject();
		json.put("sProductName",productArray[0]);
		json.put("nProductUnit",Long.parseLong(productArray[1]));
		json.put("fStockPrice",Double.parseDouble(productArray[2]));
		return json;
	}

	public final boolean saveStockMove(JSONObject selectedItems, long sourceWarehouseId, long targetWarehouseId, long bizDateTime) {
    	// setTransactionSuccessful is called only after every row and the sequence update are
    	// written, so any exception, including a cancel, ends the transaction without it and
    	// SQLite rolls back every row.
    	BaseDao.database.beginTransaction();
    	// Reset here so a cancel from an earlier save cannot abort this one.
    	cancelled = false;
    	try {
	    	// 保存同单据所有商品
			int i = 0;
			Iterator<String> iterator = selectedItems.keys();
			// The order number and sequence are read once, so every row of this move shares
			// sOrderNo.
			long orderNo = OrderNoSettings.getSequence(context, "100013");
			String sOrderNo = OrderNoSettings.getOrderNo(context, "100013");
			while (iterator.hasNext()) {
				i++;
				String productID = iterator.next();
				// Checked before each product; throwing reaches the catch, which rolls back and
				// returns false.
				if (cancelled) {
					throw new Exception("");
				}
				JSONObject product = selectedItems.getJSONObject(productID);
				// Quantity key matches the activity's amountKey.
				double q = product.getDouble(String.valueOf(R.id.stock_move_qty));
				String sProductName = product.getString("sProductName");
				long nProductUnit = product.getLong("nProductUnit");
				double fPrice = product.getDouble("fStockPrice");

				//记录转出库存
				putValue("_id", null);
				putValue("sOrderNo", sOrderNo);
				putValue("nProductTransacType", "100013");
				putValue("nStcokDirection", "300002");
				putValue("nBPartnerID", "0");
				putValue("sBPartnerContact", "");
				putValue("sBPartnerMobile", "");
				putValue("fDiscount", "100");
				putValue("nDateTime", "" + bizDateTime);
				putValue("sText", "");

				// Both rows of a product share the same 1-based item number.
				putValue("sItemNo", ""+i);
				putValue("nProductID", "" + Long.parseLong(productID));
				putValue("nWarehouseID", "" + sourceWarehouseId);
				putValue("sProductName", sProductName);
				putValue("nProductQty", q+"");
				putValue("nProductUnit", nProductUnit+"");
				putValue("fPrice", fPrice+"");
				// Amount and received are both price times quantity, e.g. 2.5 × 4 = 10.0.
				putValue("fAmount", (fPrice*q)+"");
				putValue("fReceived", (fPrice*q)+"");
				putValue("sItemText", "");

				saveRecord();
				// Each record gets its own time: with base 1000, product 1 is written at 1000
				// (out) and 1001 (in), and product 2 at 1002 and 1003.
				bizDateTime++;

				{

					putValue("_id", null);
					putValue("sOrderNo", sOrderNo);
					putValue("nProductTransacType", "100014");
					putValue("nStcokDirection", "300001");
					putValue("nBPartnerID", "0");
					putValue("sBPartnerContact", "");
					putValue("sBPartnerMobile", "");
					putValue("fDiscount", "100");
					putValue("nDateTime", "" + bizDateTime);
					putValue("sText", "");

					putValue("sItemNo", ""+i);
					putValue("nProductID", "" + Long.parseLong(productID));
					putValue("nWarehouseID", "" + targetWarehouseId);
					putValue("sProductName", sProductName);
					putValue("nProductQty", q+"");
					putValue("nProductUnit", nProductUnit+"");
					putValue("fPrice", fPrice+"");
					putValue("fAmount", (fPrice*q)+"");
					putValue("fReceived", (fPrice*q)+"");
					putValue("sItemText", "");

					saveRecord();
					bizDateTime++;
				} // 记录转入
			 }

			// The sequence advances by one only after all products are written without an
			// exception.
			OrderNoSettings.setSequence(context, "100013", orderNo+1);
            BaseDao.database.setTransactionSuccessful();
		} catch (Exception e) {
			BaseDao.database.endTransaction();
			e.printStackTrace();
			return false;
		}
    	BaseDao.database.endTransaction();
		return true;
	}
}
