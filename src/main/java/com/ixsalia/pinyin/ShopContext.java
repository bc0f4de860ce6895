/*
 * Holds a Context and a DatabaseHelper together with the shop id read from it, exposing shopInfo
 * and shopId as public fields. The no-argument constructor leaves them null and 0.
 */
package com.ixsalia.pinyin;

import android.content.Context;

import com.ixsalia.milestone.DatabaseHelper;

public final class ShopContext {

	private Context context;
	public DatabaseHelper shopInfo;

	private long companyId;
	public long shopId;

	public ShopContext() {

	}

	public ShopContext(Context context, DatabaseHelper shopInfo) {
		this.context = context;
		this.shopInfo = shopInfo;
		companyId = shopInfo.shopId;
		shopId = shopInfo.shopId;
	}
}
