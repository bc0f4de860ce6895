/*
 * Reader listener that also receives error codes, device loss and plug-in events.
 */
package com.unionpay.mobile.android.vipos.callback;

public interface ReaderErrorListener extends ReaderListener {

	public abstract void onError(int arg);
	default void onBackPressed2() { }
	default void onDevicePlugged() { }
}
