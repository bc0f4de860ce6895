/*
 * Adds id-based reads and updates and the price-mode lookup on top of ShopBaseTable. Each call
 * first sets a selection or column list, then runs the base query or update.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.database.Cursor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPriceModeTable extends ShopBaseTable {

	ShopPriceModeTable(Context context) {
		super(context);
	}

	/**
	 * existsById is called to set the _id selection; its return value is not used.
	 */
	protected Cursor queryById(String shopId) {
		existsById(shopId);
		return super.query();
	}

	/**
	 * Updates the shop by a given shop id.
	 */
	public final boolean updateById(String shopId, Map<String, String> map) {
		setUpdateSelection(" _id=?", new String[] { shopId });
		super.updateAll(map);

    	return super.update();
    }

	/**
	 * 获取定价方式
	 *
	 * @return 未启用bFixedPriceFlag时为"1"，启用时按bMovedAveragePriceFlag为"2"或"0"
	 */
	public final String getPriceMode() {
		// The mode comes from the sText JSON.
		// {"bFixedPriceFlag":true,"bMovedAveragePriceFlag":true} gives "2", and the fixed flag
		// alone gives "0". A missing, empty or unparsable text, or a false or absent fixed flag,
		// leaves "1".
		String priceMode = "1";
		boolean fixedPriceFlag = false, movedAveragePriceFlag = false;

		super.existsById(getShopId());
		super.setColumns("sText");

		Cursor c = super.query();
		if (c.moveToFirst()) {
			String json = c.getString(0);
			if (json != null && !"".equals(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					fixedPriceFlag = obj.has("bFixedPriceFlag")
							&& obj.getBoolean("bFixedPriceFlag");
					if (fixedPriceFlag) {
						movedAveragePriceFlag = obj.has("bMovedAveragePriceFlag")
								&& obj.getBoolean("bMovedAveragePriceFlag");
						if (movedAveragePriceFlag) {
							priceMode = "2";
						} else {
							priceMode = "0";
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		c.close();

		return priceMode;
    }
}
