/*
 * Stock history report in grouped display mode 3, using transaction-type row 2, no partner filter,
 * and StockDocDetailReport data.
 */
package com.ixsalia.report.ui;

import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.StockDocDetailReport;

public class ReportHistoryStock extends ReportHistory2 {
	@Override
	public final void configure() {
		showMode = 3;
		filter.bPartnerID = -1;
		filter.transactionTypeCode = 2;
		setTitleRes(R.string.order_type_stock_history);

		dataSource = new StockDocDetailReport(this);
	}
}
