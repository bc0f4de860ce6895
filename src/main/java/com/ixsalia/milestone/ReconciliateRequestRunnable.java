/*
 * Builds the ReceiverNetworkClient for a history reconciliation request on a worker thread,
 * passing 4 and the static beginTime and endTime, and stores it in the activity's networkTask.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class ReconciliateRequestRunnable implements Runnable{
	final ReconciliateThreadStartListener listener;
	
	ReconciliateRequestRunnable(ReconciliateThreadStartListener listener){
		  this.listener = listener;
	}
	@Override public final void run(){
		listener.dialogHandler.activity.networkTask = new ReceiverNetworkClient(
				listener.dialogHandler.activity, 
				4, 
				ReconciliateActivity.beginTime,
				ReconciliateActivity.endTime);
	}	
	
	}
