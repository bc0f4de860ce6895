/*
 * Purchase-return screen built on sellOut. After the parent setup, it logs a "buyin_return" event,
 * relabels the transaction list button, hides the manual button and sets the title to the return
 * menu label. It then prefills the amount field and attaches BuyInReturnInventoryListener. Pause
 * and resume report to analytics.
 */
package com.ixsalia.milestone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 进货退货，继承sellOut，数量默认以"-"开头
 */
public class buyInReturn extends sellOut {
	/**
	 * 交易记录
	 */
	View.OnClickListener transactionListListener = new BuyInReturnInventoryListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		com.umeng.analytics.MobclickAgent.onEvent(this, "buyin_return");

		// 进货退货单独的界面逻辑
		// 隐藏手动按钮
		((Button) findViewById(R.id.s_transactionListBtn))
				.setText(R.string.buyInReturn_transactionListBtnLabel);
		((Button) findViewById(R.id.s_manualBtn))

		.setVisibility(View.GONE);
		// 标题
		((TextView) findViewById(R.id.ui_titlebar_txt))
				.setText(R.string.mainmenu_sell_in_return);

		// 设置数量为：-
		EditText eText = ((EditText) findViewById(R.id.s_amountValue));
		// setText replaces whatever the parent setup left in the amount field, so a lone minus
		// sign is the starting content the user types after.
		eText.setText("-");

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
