/*
 * Sets the success screen's icon, title and history label, with both labels given as fixed string
 * literals rather than resources.
 */
package com.ixsalia.sales.preorder;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.SuccessActivity;

public class SalesPreorderSuccessActivity extends SuccessActivity {
	@Override
	protected final void initSuccessContent() {
		successIconRes = R.drawable.ixsalia_sales_icon;
		titleLabel = "下单成功";
		historyLabel = "订单列表";
	}
}
