/*
 * Print button on the sales change screen. It stores the on-screen order number in preferences,
 * checks the order's items through OrderSummaryReport, and opens the printer screen only when that
 * check passes.
 */
package com.ixsalia.sales;

import android.content.Intent;
import android.view.View;

import com.ixsalia.print.activity.PrintCheckPrinter;
import com.ixsalia.report.arrears.OrderSummaryReport;
import com.ixsalia.util.AppPreferences;

final class SalesChangePrintListener implements View.OnClickListener {
	final SalesChange activity;

	SalesChangePrintListener(SalesChange activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		AppPreferences mAppPreferences = new AppPreferences(activity);
		String orderNo = activity.orderNoText.getText().toString();
		System.out.println("orderNo："+orderNo);
		// The order number is saved before the check and stays saved even if printing does not go
		// ahead.
		mAppPreferences.setPrintString(orderNo);
		OrderSummaryReport mSummaryReportEstimates = new OrderSummaryReport(activity,
				true);
		// The report is closed right after the check, before any screen is started.
		boolean flag = mSummaryReportEstimates.checkOrderItems(orderNo);
		mSummaryReportEstimates.close();
		mAppPreferences.clearCachedPrefs();
		if (flag) {
			activity.startActivity(new Intent(activity,
					PrintCheckPrinter.class));
		} else {
			System.out.println("失败了");
		}
	}

}
