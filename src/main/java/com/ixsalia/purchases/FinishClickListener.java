/*
 * Closes the Purchases activity when its finish button is clicked; nothing is saved or confirmed
 * first.
 */
package com.ixsalia.purchases;

import android.view.View;

/**
 * 完成(按钮)事件监听器
 * 
 */
final class FinishClickListener implements android.view.View.OnClickListener {
	final Purchases activity;

	FinishClickListener(Purchases activity) {
		this.activity = activity;
	}

	/**
	 * 销毁当前 进货 界面
	 * 
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
