package com.ixsalia.sync;

import com.ixsalia.network.ReceiverNetworkClient;

/**
 * run() is the same as UploadRequestThread's, with the same arguments.
 */
final class UploadRequestRetryThread extends Thread {

	UploadRequestRetryThread(final UploadResponse verification) {
		super();
		this.verification = verification;
	}
	
	@Override
	public final void run() {
		// The timestamp is taken when this retry runs, not when the first request was made.
		verification.networkWorker = new  ReceiverNetworkClient(verification
																		 , 13
																		 , -1
																		 , System.currentTimeMillis()
																		 , Sync.networkParams 
																		 );	        
	}
	
	private final UploadResponse verification;
}
