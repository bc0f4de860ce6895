/*
 * Builds a ReceiverNetworkClient off the UI thread and stores it in the selector's network field,
 * which onPause stops; if construction throws, the field is left unchanged.
 */
package com.ixsalia.charge;

import com.ixsalia.network.ReceiverNetworkClient;

final class NetworkInitRunnable implements Runnable {
	final QuestionSelectorClickListener clickListener;

	NetworkInitRunnable(QuestionSelectorClickListener listener) {
		clickListener = listener;
	}

	@Override
	public final void run() {
		try {
			clickListener.questionSelector.network = new ReceiverNetworkClient(
					clickListener.questionSelector, 14, -1L
					, System.currentTimeMillis(), "t_user,t_userchargedoc");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
