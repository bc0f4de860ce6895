/*
 * Runs on the thread started by the confirm listener. It stores in the activity's networkTask4 a
 * ReceiverNetworkClient for request type 13 on t_user, covering the 86400000 ms (24 hours) before
 * now.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class ActivateWebVersionSyncRunnable implements Runnable {
    final ActivateWebVersionConfirmListener listener;

    ActivateWebVersionSyncRunnable(ActivateWebVersionConfirmListener listener) {
        super();
        this.listener = listener;
    }

    public final void run() {
        long time = System.currentTimeMillis();
        this.listener.activity.networkTask4 = new ReceiverNetworkClient(
                this.listener.activity, 13, time - 86400000L, time,
                "t_user");
    }
}
