/*
 * Success screen after a sale. It sets the sales icon, the title and the history label that the
 * base SuccessActivity shows.
 */
package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.modules.multiselection.SuccessActivity;

public class SalesSuccessActivity extends SuccessActivity {
	
	@Override
	protected final void initSuccessContent() {
		// Same title string SalesTemplateSettlementActivity stores in successInfo.
		successIconRes = R.drawable.ixsalia_sales_icon;
		titleLabel = getString(R.string.sales_success);
		historyLabel = getString(R.string.success_sales_history);
	}

}
