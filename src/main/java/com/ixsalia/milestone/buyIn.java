/*
 * Purchase screen built on sellOut. After the parent onCreate, it logs a "buyin" analytics event,
 * relabels the transaction list button for purchases and points that button at
 * BuyInInventoryListener. Pause and resume also report to the analytics agent.
 */
package com.ixsalia.milestone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 进货
 */
public class buyIn extends sellOut {
	/**
	 * 交易记录
	 */
	View.OnClickListener transactionListListener = new BuyInInventoryListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "buyin");

		// 进货单独的界面逻辑

		((Button) findViewById(R.id.s_transactionListBtn))
				.setText(R.string.buyIn_transactionListBtnLabel);

		((Button) findViewById(R.id.s_transactionListBtn))

		.setOnClickListener(transactionListListener);

	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
