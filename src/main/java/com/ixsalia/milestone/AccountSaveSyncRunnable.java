/*
 * Runs on the thread started by AccountSaveClickListener and stores a new ReceiverNetworkClient,
 * built with the userEdit activity as context, in that activity's syncClient field.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class AccountSaveSyncRunnable implements Runnable {

	AccountSaveSyncRunnable(AccountSaveClickListener accountsaveclicklistener)
    {
        super();
        owner = accountsaveclicklistener;
    }

    @Override
    public void run()
    {
        owner.owner.syncClient = new ReceiverNetworkClient(owner.owner, 1, -1L, System.currentTimeMillis());
    }

    final AccountSaveClickListener owner;
}
