/*
 * Sends the charge return request and posts the reply to the activity's handler as the message
 * object, where the handler decides success from it.
 */
package com.ixsalia.milestone;

import android.os.Message;

class ChargeDirectQueryTask implements Runnable{
	ChargeDirectQueryTask (ChargeDirect activity){
		ChargeDirectQueryTask.this.activity = activity;
	}
	ChargeDirect activity = null;
	

	@Override
	public void run() {
		Message msg = new Message();
		// postRequest runs inside run(), and its result is sent whether it succeeds or not.
		msg.obj = ChargeDirect.postRequest(ChargeDirect.payReturnUrl, ChargeDirect.requestParams);
        activity.handler.sendMessage(msg);
    }
	
	
	

}
