package com.ixsalia.modules.stockmove;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsalia.stock2.BaseDao;
import com.ixsalia.stock2.OrderNoGenerator;
import com.ixsalia.stock2.ProductDocDao;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockMoveSaver extends ProductDocDao{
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
        shopId = Long.parseLong(settingsPrefs.getString("shop_id", ""));
        userId = Long.parseLong(settingsPrefs.getString("user_id", ""));
        cancelled = false;
	}

	public static JSONObject productToJson(String[] productArray) throws JSONException {
		final JSONObject json = new JSONObject();
		json.put("sProductName",productArray[0]);
		json.put("nProductUnit",Long.parseLong(productArray[1]));
		json.put("fStockPrice",Double.parseDouble(productArray[2]));
		return json;
	}

	public final boolean saveStockMove(JSONObject selectedItems, long sourceWarehouseId, long targetWarehouseId, long bizDateTime) {
    	BaseDao.database.beginTransaction();
    	cancelled = false;
    	try {
	    	// 保存同单据所有商品
			int i = 0;
			Iterator<String> iterator = selectedItems.keys();
			OrderNoGenerator orderNoGenerator = new OrderNoGenerator(context);
			String sOrderNo = OrderNoGenerator.getOrderNo("");
			long orderNo = OrderNoGenerator.getSerial("");
			while (iterator.hasNext()) {
				i++;
				String productID = iterator.next();
				if (cancelled) {
					throw new Exception("");
				}
				JSONObject product = selectedItems.getJSONObject(productID);
				double q = product.getDouble("");
				String sProductName = product.getString("sProductName");
				long nProductUnit = product.getLong("nProductUnit");
				double fPrice = product.getDouble("fStockPrice");

				//记录转出库存
				updateText("", null);
				updateText("sOrderNo", sOrderNo);
				updateText("nProductTransacType", "");
				updateText("nStcokDirection", "");
				updateText("nBPartnerID", "0");
				updateText("sBPartnerContact", "");
				updateText("sBPartnerMobile", "");
				updateText("fDiscount", "100");
				updateText("nDateTime", "" + bizDateTime);
				updateText("sText", "");

				updateText("", ""+i);
				updateText("nProductID", "" + Long.parseLong(productID));
				updateText("nWarehouseID", "" + sourceWarehouseId);
				updateText("sProductName", sProductName);
				updateText("nProductQty", q+"");
				updateText("nProductUnit", nProductUnit+"");
				updateText("fPrice", fPrice+"");
				updateText("fAmount", (fPrice*q)+"");
				updateText("fReceived", (fPrice*q)+"");
				updateText("sItemText", "");

				saveRecord();
				bizDateTime++;

				{

					updateText("", null);
					updateText("sOrderNo", sOrderNo);
					updateText("nProductTransacType", "");
					updateText("nStcokDirection", "");
					updateText("nBPartnerID", "0");
					updateText("sBPartnerContact", "");
					updateText("sBPartnerMobile", "");
					updateText("fDiscount", "100");
					updateText("nDateTime", "" + bizDateTime);
					updateText("sText", "");

					updateText("", ""+i);
					updateText("nProductID", "" + Long.parseLong(productID));
					updateText("nWarehouseID", "" + targetWarehouseId);
					updateText("sProductName", sProductName);
					updateText("nProductQty", q+"");
					updateText("nProductUnit", nProductUnit+"");
					updateText("fPrice", fPrice+"");
					updateText("fAmount", (fPrice*q)+"");
					updateText("fReceived", (fPrice*q)+"");
					updateText("sItemText", "");

					saveRecord();
					bizDateTime++;
				} // 记录转入
			 }

			OrderNoGenerator.setSerial("", orderNo+1);
			// 提前释放查询
			orderNoGenerator.close();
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
