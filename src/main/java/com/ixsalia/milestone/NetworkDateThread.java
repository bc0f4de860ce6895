/*
 * Reads the server's clock on a background thread: it opens a connection to
 * NetworkConstants.server and stores the Date header of the response, in milliseconds, in the
 * activity's cloudId.
 */
package com.ixsalia.milestone;

import com.ixsalia.network.NetworkConstants;

import java.net.URL;
import java.net.URLConnection;

final class NetworkDateThread extends Thread{
	final RegisterShopActivity activity;
	
	NetworkDateThread(RegisterShopActivity activity){
	  this.activity = activity;
	}
	
	@Override
	public final void run() {
		//网络操作放在子线程中执行
		try{
			URL url = new URL(NetworkConstants.server);
			URLConnection conn = url.openConnection();
			activity.cloudId =conn.getDate();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
