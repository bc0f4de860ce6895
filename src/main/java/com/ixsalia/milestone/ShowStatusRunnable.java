/*
 * Runnable that replaces the register activity's network client with a new one built from the
 * inviter and the activity's cloudId.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * 向服务器发送注册请求(操作代码 5),邀请人手机号作为渠道ID
 */
final class ShowStatusRunnable implements Runnable {
	final RegisterShopActivity activity;
	private final String inviter;

	ShowStatusRunnable(RegisterShopActivity.RegisterClickListener listener, String inviter) {
		this.activity = listener.activity;
		this.inviter = inviter;
	}

	@Override
	public final void run() {
		// The field is null before the first request, so stopReceiver is called only on a previous
		// client before it is replaced.
		if (activity.networkClient != null) {
			activity.networkClient.stopReceiver();
		}
		activity.networkClient = new ReceiverNetworkClient(activity, inviter, activity.cloudId);
	}
}
