/*
 * Creates the ReceiverNetworkClient for the reconciliation download, passing 4 and the static
 * lastBeginTime and lastEndTime. The client is stored in the activity's networkTask, where
 * ReconciliateCancelListener can stop it.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.ReceiverNetworkClient;

final class PostRequestRunnable implements Runnable {
			final ReconciliateStartDownloadListener listener;
			PostRequestRunnable(ReconciliateStartDownloadListener listener){
				this.listener = listener;
			}
			@Override
			public final void run() {
				
		// 访问服务器
				listener.activity.networkTask = new ReceiverNetworkClient(
						listener.activity,
						4, 
						ReconciliateActivity.lastBeginTime,
						ReconciliateActivity.lastEndTime);
				
			
			}
		}
