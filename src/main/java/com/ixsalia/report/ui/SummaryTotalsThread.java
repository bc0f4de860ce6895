/*
 * Computes quantity, amount and margin totals for a summary report off the UI thread and posts
 * them as message 30. When the list is shorter than one page, the totals are summed from its rows;
 * otherwise, or if any value fails to parse, the data source's totals are used. A shared
 * currentKey, set to this thread's name, suppresses results from threads that a newer one has
 * superseded.
 */
package com.ixsalia.report.ui;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class SummaryTotalsThread extends Thread
{
    final ReportSummary summary;
	private final ArrayList list;

	SummaryTotalsThread(ReportSummary summary, ArrayList list)
	{
        this.summary = summary;
		this.list = list;
	}

	@Override
	public final void run()
	{
        summary.currentKey = getName();
		super.run();
		// Starting at null makes any parse failure fall through to the data source's totals.
		double[] totals = null;
		// 不足一页时由当前列表直接汇总合计
		if (list.size() < summary.dataSource.getPageSize())
			try
			{
				double q = 0, a = 0, m = 0;
				for (Iterator i = list.iterator(); i.hasNext();)
				{
					HashMap m2 = (HashMap) i.next();
					String val = (String) m2.get("ProductQty");
					// Commas are removed first, so "1,234.5" adds 1234.5.
					if (val != null) q += Double.parseDouble(val.replace(",", ""));
					val = (String) m2.get("Amount");
					if (val != null) a += Double.parseDouble(val.replace(",", ""));
					val = (String) m2.get("Margin");
					if (val != null) m += Double.parseDouble(val.replace(",", ""));
				}
				totals = new double[] { q, a, m };
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		if (totals == null) totals = summary.dataSource.getTotals();
        if (getName() == summary.currentKey)
        {
            Message msg = new Message();
            msg.what = 30;
            msg.obj = totals;
            summary.handler.sendMessage(msg);
        }
	}
}
