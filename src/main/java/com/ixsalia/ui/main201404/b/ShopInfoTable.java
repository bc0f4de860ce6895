/*
 * Reads and updates the t_shop table: shop name, industry and the single-shop check. Each read
 * sets columns, selects by id and queries, then closes its cursor. close also releases the
 * ServerSyncSetting created in the constructor.
 */
package com.ixsalia.ui.main201404.b;

import android.content.Context;
import android.database.Cursor;

import com.ixsalia.milestone.R;
import com.ixsalia.stock2.ServerSyncSetting;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 对应DB中表“t_shop”
 *
 */
public final class ShopInfoTable extends ShopPriceModeTable {

    public ServerSyncSetting dataSync;

    public ShopInfoTable(Context ctx) {
        super(ctx);

        dataSync = new ServerSyncSetting(ctx);
    }

    @Override
	public final Cursor queryById(String shopId) {
		return super.queryById(shopId);
	}

    /**
     * Writes name and industry in one update for that id and returns the update's result.
     */
    public final boolean updateShopInfo(String shopId, String shopName, String industry) {
        Map<String, String> values = new HashMap<>();
        values.put("sShopName", shopName);
        values.put("nShopIndustry", industry);

		return super.updateById(shopId, values);
    }

    /**
     * The projection is limited to sShopName; returns null when no row has this id.
     */
    public final String getShopName(String shopId) {
    	setColumns("sShopName");
    	Cursor c = super.queryById(shopId);
    	String shopName = null;
    	if (c.moveToFirst()) {
    		shopName = c.getString(c.getColumnIndex("sShopName"));
    	}
    	c.close();

    	return shopName;
    }

    /**
     * 获取商家的行业
     */
    public final String getShopIndustry(String shopId) {
    	setColumns("nShopIndustry");
    	Cursor c = super.queryById(shopId);
    	String industry = null;
    	if (c.moveToFirst()) {
    		industry = c.getString(c.getColumnIndex("nShopIndustry"));
    	}
    	c.close();

    	return industry;
    }

    @Override
	public final void close() {
    	super.close();

	    if (dataSync != null) {
	        dataSync.close();
	    }
    }

    /**
     * 判断是否为单店
     */
    public final boolean isSingleShop() {
        // No shop rows counts as single shop. One row counts only if its _id equals the
        // ui_201404_patternAccount_shopID string resource. Two or more rows never count.
        boolean result;

        Cursor c = super.query();
        if (c.getCount() == 0) {
            result = true;
        } else if (c.getCount() == 1) {
            c.moveToFirst();
            String id = c.getString(c.getColumnIndex("_id"));

            result = context.getString(R.string.ui_201404_patternAccount_shopID).equals(id);
        } else {
            result = false;
        }

        c.close();

        return result;
    }
}
