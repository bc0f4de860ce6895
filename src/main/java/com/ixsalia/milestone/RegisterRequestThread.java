package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class RegisterRequestThread extends Thread {
	final RegisterActivity activity;
	RegisterRequestThread(RegisterActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		// Built off the UI thread; the client ends up in networkClient.
		activity.networkClient = new ReceiverNetworkClient(activity,
				5, -1L, activity.lastLoginTime);
	}
}
