/*
 * Calls initLibrary off the main thread, then sends empty message 0 to the activity's handler.
 */
package com.ixsalia.milestone;

/**
 * 后台初始化 PayPal 库,完成后通知界面显示支付按钮
 */
final class InitThread extends Thread {
	final ChargeByPalPal activity;

	InitThread(ChargeByPalPal activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ChargeByPalPal.initLibrary(activity);
		activity.handler.sendEmptyMessage(0);
	}
}
