/*
 * Runs on the thread started by PasswordChangeClickListener and stores a new
 * ReceiverNetworkClient, with userEdit as context, in that activity's syncClient field.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class PasswordChangeSyncRunnable implements Runnable {

	 PasswordChangeSyncRunnable(PasswordChangeClickListener passwordchangeclicklistener)
    {
        super();
        owner = passwordchangeclicklistener;
    }

    @Override
    public void run()
    {
        owner.owner.syncClient = new ReceiverNetworkClient(owner.owner, 1, -1L, System.currentTimeMillis());
    }

    final PasswordChangeClickListener owner;
}
