/*
 * Background task started by the save handler. It builds a ReceiverNetworkClient for the employee
 * setting screen and keeps it in that screen's uploadRequest field; an exception during
 * construction is only printed.
 */
package com.ixsalia.auth;

import com.ixsalia.network.ReceiverNetworkClient;

final class SaveRunnable implements Runnable {
    final SaveClickListener saveClick;

    SaveRunnable(SaveClickListener saveclicklistener) {
        saveClick = saveclicklistener;
    }

    public final void run() {
        try {
            saveClick.setting.uploadRequest = new ReceiverNetworkClient(saveClick.setting, 12, -1L, System.currentTimeMillis());
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
