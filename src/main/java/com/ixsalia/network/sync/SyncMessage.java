/*
 * Sync request that only forwards its context and message to ServiceRequest.
 */
package com.ixsalia.network.sync;

import android.content.Context;
import android.os.Message;

import com.ixsalia.network.ServiceRequest;

public final class SyncMessage extends ServiceRequest {

	public SyncMessage(Context theContext, Message theMessage) {
		super(theContext, theMessage);
	}

}
