/*
 * Checks and brings up a mobile data connection. initGprsConnection runs openGprsConnection on a
 * new GprsThread, which clears the shared gprsThread field when done. With no available active
 * network, openGprsConnection requests the mobile internet feature and logs failures. Otherwise it
 * probes a fixed URL with canGetHttpResponse and sets gprsConnected from the outcome.
 */
package com.unionpay.uppay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public final class GprsConnector {
	
	static Thread gprsThread = null;
	
	public static boolean gprsConnected = false;
	
	public static void initGprsConnection(Context ctx) {
		String tag = "initGprsConnection";
		Log.d("uppay", tag + " +++");
		Thread t = new GprsThread(ctx);
		t.start();
		gprsThread = t;
		Log.d("uppay", tag + " ---");
	}
	
	public static void openGprsConnection(Context ctx) {
		String tag = "openGprsConnection";
		Log.d("uppay", tag + " +++");
		ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if ((info == null) || (!info.isAvailable())) {
			gprsConnected = false;
			// Codes 0, 1 and 5 return at once without the exit log. Codes 2 to 4 are logged with a
			// message, and any other value logs a null message.
			int result = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "internet");
			String error = null;
			switch (result) {
			case 0:
			case 1:
			case 5:
				return;
			case 2:
				error = "APN type not available!";
				break;
			case 3:
				error = "APN request failed!";
				break;
			case 4:
				error = "APN busy now!";
				break;
			}
			Log.i("uppay", "Open GPRS connection error: " + error);
		}
		else {
			if (canGetHttpResponse(ctx, "http://www.baidu.com")) {
				gprsConnected = false;
			}
			else {
				gprsConnected = true;
				cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "");
			}
		}
		Log.d("uppay", tag + " ---");
	}
	
	/**
	 * Returns true when connect() completes within the 30-second connect and read timeouts, and
	 * false on any exception, such as a timeout or unreachable host. When useProxy is set, the
	 * connection goes through an HTTP proxy at the system default host and port.
	 */
	private static boolean canGetHttpResponse(Context context, String url) {
		String tag = "canGetHttpResponse";
		Log.d("uppay", tag + " +++");
		HttpURLConnection uc = null;
		NetworkInfo info;
		ConnectivityManager cm;
		String extra;
		boolean result = true;
		boolean useProxy = false;
		cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		info = cm.getActiveNetworkInfo();
		// on a mobile connection, go through the system proxy when one is configured
		if (info != null && !"WIFI".equals(info.getTypeName())
				&& !"".equals(info.getTypeName()) && info.getExtraInfo() != null) {
			extra = info.getExtraInfo().toLowerCase();
			if (info.getSubtypeName().toLowerCase().contains("")) {
				if (android.net.Proxy.getDefaultHost() != null && android.net.Proxy.getDefaultPort() != -1) {
		            useProxy = true;
		        }
			}
			else if (extra.contains("")) {
				useProxy = true;
			}
			
		}
		try {
			if (useProxy) {
				java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				uc = (HttpURLConnection) new URL(url).openConnection(proxy);
			}
			else {
				uc = (HttpURLConnection) new URL(url).openConnection();
			}
			int connectTimeout = 30000;
			uc.setConnectTimeout(connectTimeout);
			int readTimeout = 30000;
			uc.setReadTimeout(readTimeout);
			uc.connect();
			Log.d("uppay", tag + " ---");
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			Log.d("uppay", tag + " ---");
		}
		return result;
	}
	
}
