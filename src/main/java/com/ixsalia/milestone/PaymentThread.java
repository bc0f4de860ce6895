/*
 * Runnable that starts a network client with code 14 and the table list "t_user,t_userchargedoc",
 * keeping it in the activity's pendingRequest field.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * 支付记录保存后与服务器同步用户和充值记录
 */
final class PaymentThread implements Runnable {
	final ChargeByPalPal activity;

	PaymentThread(ChargeByPalPal activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.pendingRequest = new ReceiverNetworkClient(activity, 14, -1L,
				System.currentTimeMillis(), "t_user,t_userchargedoc");
	}
}
