/*
 * Turns a connection-test result into a toast for PrintAddNetwork. TestConnectThread sends what 1
 * on success and 2 on failure, and each is shown by string-resource name through showToast.
 */
package com.ixsalia.print.activity;

import android.os.Handler;
import android.os.Message;

final class PrintAddNetworkHandler extends Handler {

    final PrintAddNetwork network;

    PrintAddNetworkHandler(PrintAddNetwork network) {
        this.network = network;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            network.showToast("printer_connect_test_suc");
        } else if (msg.what == 2) {
            network.showToast("printer_connect_test_fai");
        }
    }
}
