/*
 * Sets up the shared report history screen for sales: list mode 1, an active filter with
 * transaction type code 0, the sales-out history title, and an order summary data source.
 */
package com.ixsalia.sales;

import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.OrderSummaryReport;
import com.ixsalia.report.ui.ReportHistory2;

public class SalesHistoryActivity extends ReportHistory2 {

	@Override
	public final void configure() {
		showMode = 1;
		filter.active = true;
		filter.transactionTypeCode = 0;
		setTitleRes(R.string.order_type_sell_out_history);
		dataSource = new OrderSummaryReport(this, true);
	}
	
	
	
}
