/*
 * Click handler that logs an analytics event for the product sales report's filter button, then
 * opens FilterActivity for a result.
 */
package com.ixsalia.report;

import android.content.Intent;
import android.view.View;

final class ProductFilterClickListener
	implements android.view.View.OnClickListener
{

	final StatisticsByProductActivity productActivity;

	ProductFilterClickListener(StatisticsByProductActivity statisticsbyproductactivity)
	{
		super();
		productActivity = statisticsbyproductactivity;
	}

	@Override
	public final void onClick(View view)
	{
		com.umeng.analytics.MobclickAgent.onEvent(productActivity, "ixsalia_android_product_sales_report_click_filter");
		Intent intent = new Intent();
		intent.setClass(productActivity, FilterActivity.class);
		// Because it is started for a result with request code 0, the reply is delivered to the
		// product activity's onActivityResult.
		productActivity.startActivityForResult(intent, 0);
	}
}
