/*
 * Counts down 60 seconds, posting the whole seconds left to the handler about once a second, and
 * then -1.
 */
package com.unionpay.uppay.control;

import android.os.Handler;
import android.os.Message;

public final class CountdownThread extends Thread {

	final CountdownButton button;
	final Handler handler;

	public CountdownThread(CountdownButton btn, Handler h) {
		super();
		button = btn;
		handler = h;
	}
		
	@Override
	public final void run() {
		long time = System.currentTimeMillis();
		long destime = time + 60000L;
		while (true) {
			time = System.currentTimeMillis();
			if (time > destime) {
				break;
	        } else {
	        	// Remaining milliseconds divided by 1000: at the start 60000 gives 60, and 999
	        	// gives 0, which ends the loop before a zero is posted.
	        	int sleftTime = (int) (destime - time) / 1000;
	        	if (sleftTime == 0) {
					break;
				}
	        	Message msg = new Message();
	        	msg.what = sleftTime;
	        	handler.sendMessage(msg);
	        }
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				return;
			}
		}
		Message msg = new Message();
    	msg.what = -1;
		handler.sendMessage(msg);
		button.countdownThread = null;
	}
}
