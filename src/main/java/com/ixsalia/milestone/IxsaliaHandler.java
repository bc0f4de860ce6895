/*
 * Handler for the main ixsalia screen that collapses its expanded row for every message, whatever
 * its what value.
 */
package com.ixsalia.milestone;

import android.os.Handler;
import android.os.Message;

final class IxsaliaHandler extends Handler {
    final ixsalia activity;

    IxsaliaHandler(ixsalia activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        this.activity.collapseExpandedRow();
        super.handleMessage(msg);
    }

}
