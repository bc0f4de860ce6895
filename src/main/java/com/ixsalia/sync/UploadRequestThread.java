package com.ixsalia.sync;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * Builds the network client on this thread and stores it on the shared UploadResponse. run() does
 * nothing else.
 */
final class UploadRequestThread extends Thread {

	UploadRequestThread(final UploadResponse verification) {
		super();
		this.verification = verification;
	}
	
	@Override
	public final void run() {
		verification.networkWorker = new  ReceiverNetworkClient(verification
																		 , 13
																		 , -1
																		 , System.currentTimeMillis()
																		 , Sync.networkParams 
																		 );	      
	}
	
	private final UploadResponse verification;
}
