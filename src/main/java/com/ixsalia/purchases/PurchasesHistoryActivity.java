package com.ixsalia.purchases;

import com.ixsalia.milestone.R;
import com.ixsalia.report.arrears.OrderSummaryReport;
import com.ixsalia.report.ui.ReportHistory2;

/**
 * Sets up the shared report screen for purchase records, with the active filter turned off.
 */
public class PurchasesHistoryActivity extends ReportHistory2 {

    @Override
    public final void configure() {

        showMode = 2;
        filter.active = false;
        filter.transactionTypeCode = 1;
        setTitleRes(R.string.order_type_sell_in_history); // 进货记录
        dataSource = new OrderSummaryReport(this, false); // 进货记录

    }
}
