/*
 * Holds one process-wide Android Context in a static field, null until assigned.
 */
package com.unionpay.uppay.network;

import android.content.Context;

public final class AppContext {
	
	public static Context appContext = null;
}
