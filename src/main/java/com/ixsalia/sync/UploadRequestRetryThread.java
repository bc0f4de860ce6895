/*
 * When started, builds a ReceiverNetworkClient for the given UploadResponse on this new thread and
 * stores it in that response's networkWorker field, passing the current time and
 * Sync.networkParams.
 */
package com.ixsalia.sync;

import com.ixsalia.network.ReceiverNetworkClient;

final class UploadRequestRetryThread extends Thread {

	UploadRequestRetryThread(final UploadResponse uploadResponse) {
		super();
		this.uploadResponse = uploadResponse;
	}
	
	@Override
	public final void run() {
		uploadResponse.networkWorker = new  ReceiverNetworkClient(uploadResponse
																		 , 13
																		 , -1
																		 , System.currentTimeMillis()
																		 , Sync.networkParams 
																		 );	        
	}
	
	private final UploadResponse uploadResponse;
}
