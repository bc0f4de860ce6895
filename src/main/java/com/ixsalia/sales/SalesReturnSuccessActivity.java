package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.SuccessActivity;

public class SalesReturnSuccessActivity extends SuccessActivity {
	
	@Override
	protected final void initSuccessContent() {
		// Same title string the return settlement screens store in successInfo.
		successIconRes = R.drawable.ixsalia_return_of_goods_icon;
		titleLabel = getString(R.string.sales_return_success);
		historyLabel = getString(R.string.success_sales_return_history);
	}

}
