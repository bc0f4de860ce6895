/*
 * Once started with start(), constructs a ReceiverNetworkClient bound to the UploadResponse on its
 * own thread and assigns it to the response's networkWorker, using the current time and the shared
 * Sync.networkParams.
 */
package com.ixsalia.sync;

import com.ixsalia.network.ReceiverNetworkClient;

final class UploadRequestThread extends Thread {

	UploadRequestThread(final UploadResponse uploadResponse) {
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
