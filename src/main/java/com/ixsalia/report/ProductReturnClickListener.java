/*
 * Click handler for the product sales report's return button: it records an analytics event, then
 * finishes the product activity, which closes that screen.
 */
package com.ixsalia.report;

import android.view.View;

final class ProductReturnClickListener
	implements android.view.View.OnClickListener
{

	final StatisticsByProductActivity productActivity;

	ProductReturnClickListener(StatisticsByProductActivity statisticsbyproductactivity)
	{
		super();
		productActivity = statisticsbyproductactivity;
	}

	@Override
	public final void onClick(View view)
	{
		com.umeng.analytics.MobclickAgent.onEvent(productActivity, "ixsalia_android_product_sales_report_click_return");
		productActivity.finish();
	}
}
