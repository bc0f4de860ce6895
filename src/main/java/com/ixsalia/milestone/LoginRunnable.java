/*
 * Runs the login start that LoginCallback posts. It reaches LoginActivity through
 * owner.outer.activity, stores a cancelable progress dialog with the login title and connecting
 * message there, and shows it. It then builds a ReceiverNetworkClient from the activity's phone
 * and password.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class LoginRunnable
        implements Runnable {
    final LoginCallback owner;

    LoginRunnable(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.outer.activity.progressDialog = owner.outer.activity.dialogBuilder.create(owner.outer.activity.getString(R.string.pb_login), owner.outer.activity.getString(R.string.pb_login_connecting));
        owner.outer.activity.progressDialog.setCancelable(true);
        owner.outer.activity.progressDialog.show();
        // The client is created only after the dialog is showing, and it is kept on the activity
        // in networkClient.
        owner.outer.activity.networkClient = new ReceiverNetworkClient(owner.outer.activity, owner.outer.activity.phone, owner.outer.activity.password);
    }
}
