/*
 * Variant of the sell-out screen for returns. It keeps the parent's whole setup, then relabels the
 * history button and title, hides manual entry and prefills the amount with a minus sign. Its
 * history lists only rows with a negative quantity, and it reports resume and pause to analytics.
 */
package com.ixsalia.milestone;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class sellOutReturn extends sellOut {

	View.OnClickListener returnTransactionListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectTab(R.id.s_transactionListBtn);
			// Reads the search box directly rather than the parent's private keyword, then passes
			// -1 so only negative-quantity rows are listed.
			String searchText = ((AutoCompleteTextView)findViewById(R.id.inventorySearchValue)).getText().toString();
			loadTransactions(searchText, productTypeIdBase, -1);
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		com.umeng.analytics.MobclickAgent.onEvent(this, "sellout_return");
		
		Button transactionListBtn = (Button) findViewById(R.id.s_transactionListBtn);
		//覆写原交易记录按钮，以使给出相反结果
		transactionListBtn.setText(R.string.sReturn_transactionListBtnLabel);
		Button manualBtn = (Button) findViewById(R.id.s_manualBtn);
		manualBtn.setVisibility(View.GONE);
		// 进行相关页面变更
		((TextView)findViewById(R.id.ui_titlebar_txt)).setText(R.string.mainmenu_sell_out_return);
		EditText editText=(EditText)findViewById(R.id.s_amountValue);
		// A lone "-" does not parse, so the amount watcher computes nothing until digits follow.
		editText.setText("-");
		transactionListBtn.setOnClickListener(returnTransactionListClickListener);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}	
}
