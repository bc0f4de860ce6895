/*
 * Create click on the product screen: it logs an analytics event, saves through the static
 * Product_Change.saveProduct, then calls productList.requestRefresh().
 */
package com.ixsalia.milestone;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ProductChangeCreateListener implements View.OnClickListener
{

	final Product_Change activity;

	ProductChangeCreateListener(Product_Change activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view)
	{
		MobclickAgent.onEvent(activity, "ixsalia_android_product_list_click_create");// 商品列表-点击添加商品
		Product_Change.saveProduct(activity);
		productList.requestRefresh();
	}
}
