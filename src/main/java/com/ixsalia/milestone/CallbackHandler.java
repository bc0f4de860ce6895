/*
 * A handler bound to the ChargeByPalPal activity; message 0 calls its setupCheckout, and other
 * message codes are ignored.
 */
package com.ixsalia.milestone;

import android.os.Handler;
import android.os.Message;

/**
 * PayPal 库初始化完成(消息 0)后在界面线程设置支付按钮
 */
final class CallbackHandler extends Handler {
	final ChargeByPalPal activity;

	CallbackHandler(ChargeByPalPal activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.setupCheckout();
		}
	}
}
