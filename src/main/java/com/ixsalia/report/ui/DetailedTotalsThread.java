/*
 * Computes the quantity, amount and margin totals for a detailed report off the UI thread and
 * posts them to the report's handler as message 30. Each run writes its thread name into the
 * shared currentKey, so if a newer thread starts meanwhile, the older result is dropped. A list
 * shorter than one page is summed locally; otherwise the data source's totals are used.
 */
package com.ixsalia.report.ui;

import android.os.Message;

import com.ixsalia.util.CommonUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class DetailedTotalsThread extends Thread
{
    final ReportDetailed2 detailed;
    private final ArrayList list;

	DetailedTotalsThread(ReportDetailed2 detailed, ArrayList list)
	{
        this.detailed = detailed;
		this.list = list;
	}

	@Override
	public final void run()
	{
        detailed.currentKey = getName();
		super.run();
		// Starts from the data source's summary totals; if local summing throws partway, this
		// value is kept.
		double[] totals = detailed.dataSource.getSummaryTotals();
        // TODO: 会出现list仅有一条记录的情况吗？
        // 不足一页时由当前列表直接汇总合计
        if (list.size() < detailed.dataSource.getPageSize()
                && !CommonUtil2.containsInt(detailed.reportType,
                new int[] { 3, 5, 6 }))
			try
            {
                double q = 0, a = 0, m = 0;
                for (Iterator i = list.iterator(); i.hasNext();)
                {
                    HashMap m2 = (HashMap) i.next();
                    String val = (String) m2.get("ProductQty");
                    String sm = (String) m2.get("Margin");
                    if (val != null)
                        q += Double.parseDouble(val.replace(",", ""));
                    val = (String) m2.get("Amount");
                    if (val != null)
                        a += Double.parseDouble(val.replace(",", ""));
                    if (sm != null) m += Double.parseDouble(sm.replace(",", ""));
                }
                // The guard above already excludes types 5 and 6, so the middle slot takes the
                // amount sum.
                totals = new double[] { q, detailed.reportType != 5 && detailed.reportType != 6 ? a : (q - m), m };
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
		// The plain totals are the last fallback when no summary totals came back.
		if (totals == null) totals = detailed.dataSource.getTotals();
        if (getName() == detailed.currentKey)
        {
            Message msg = new Message();
            msg.what = 30;
            msg.obj = totals;
            detailed.handler.sendMessage(msg);
        }
	}
}
