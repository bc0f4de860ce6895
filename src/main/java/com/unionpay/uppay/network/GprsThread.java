/*
 * Thread that runs openGprsConnection once for its context, then clears GprsConnector.gprsThread.
 */
package com.unionpay.uppay.network;

import android.content.Context;

final class GprsThread extends Thread {
	
	final Context context;
	
	GprsThread(Context context) {
		this.context = context;
	}
	
	public final void run() {
		GprsConnector.openGprsConnection(context);
		GprsConnector.gprsThread = null;
	}
}
