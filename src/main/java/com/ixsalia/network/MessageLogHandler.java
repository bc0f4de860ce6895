/*
 * Logs the arg1, arg2 and what fields of each incoming message at error level, then passes the
 * message on to the default Handler handling.
 */
package com.ixsalia.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 说明：日志信息打印。
 */
final class MessageLogHandler extends Handler{

	final networkUpdateService service;
	
	MessageLogHandler( networkUpdateService ts ){
		service = ts;
	}
	
	@Override
	public final void handleMessage( Message msg ){
		Log.e( "msg.arg1", msg.arg1+"" );
		Log.e( "msg.arg2", msg.arg2+"" );
		Log.e( "msg.what", msg.what+"" );
		super.handleMessage( msg );
	}
}
