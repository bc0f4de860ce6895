/*
 * Fetches stream report totals off the UI thread and posts them as message 30, but only if no
 * newer thread has replaced currentKey meanwhile.
 */
package com.ixsalia.report.ui;

import android.os.Message;

final class StreamTotalsThread extends Thread
{
    final ReportStream stream;

	StreamTotalsThread(ReportStream stream)
    {
        this.stream = stream;
	}

	@Override
	public final void run()
    {
        stream.currentKey = getName();
		super.run();
		double[] totals = stream.dataSource.getTotals();
		if (getName() == stream.currentKey)
        {
			Message msg = new Message();
			msg.what = 30;
			msg.obj = totals;
			stream.handler.sendMessage(msg);
		}
	}
}
