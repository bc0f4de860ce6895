/*
 * Routes report messages by code: 10 and 9 go to applyMessage with false and true, and any other
 * code goes to onDataLoaded.
 */
package com.ixsalia.report.ui;

import android.os.Handler;
import android.os.Message;

final class RootMessageHandler extends Handler
{
    final ReportRoot root;

    RootMessageHandler(ReportRoot root)
    {
        this.root = root;
    }

	@Override
	public final void handleMessage(Message msg)
    {
		if (msg.what == 10) root.applyMessage(msg, false);
		else if (msg.what == 9) root.applyMessage(msg, true);
		else root.onDataLoaded(msg);
	}
}
