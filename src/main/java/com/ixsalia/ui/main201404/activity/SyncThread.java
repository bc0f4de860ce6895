/*
 * Worker thread that creates a ReceiverNetworkClient for MainActivity with arguments 14, -1L, the
 * current time in milliseconds and the tables t_user and t_userchargedoc, storing it in
 * networkTask9; any exception is printed.
 */
package com.ixsalia.ui.main201404.activity;

import com.ixsalia.network.ReceiverNetworkClient;

final class SyncThread extends Thread {

    SyncThread(SyncProgressListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public final void run() {
        try {
            dialogListener.activity.networkTask9 = new ReceiverNetworkClient(dialogListener.activity, 14, -1L, System.currentTimeMillis(), "t_user,t_userchargedoc");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final SyncProgressListener dialogListener;
}
