/*
 * Builds a ReceiverNetworkClient from the login activity's current phone and password and stores
 * it on that activity, overwriting the previous networkClient. Unlike LoginRunnable, it shows no
 * progress dialog.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * 用当前手机号和密码创建网络客户端
 */
final class NetworkStarter implements Runnable {
    final LoginActivity.LoginButtonListener outer;

    NetworkStarter(LoginActivity.LoginButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.activity.networkClient = new ReceiverNetworkClient(outer.activity, outer.activity.phone, outer.activity.password);
    }
}
