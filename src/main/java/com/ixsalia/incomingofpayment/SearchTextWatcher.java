/*
 * Reruns the list search after every edit of the search box and logs an analytics event each time.
 * The before-change and on-change callbacks do nothing.
 */
package com.ixsalia.incomingofpayment;

import android.text.Editable;
import android.text.TextWatcher;

import com.umeng.analytics.MobclickAgent;

final class SearchTextWatcher implements TextWatcher {
	final IncomingOfPayment_list activity;
	SearchTextWatcher(IncomingOfPayment_list activity) {
		this.activity = activity;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		MobclickAgent.onEvent(this.activity,"ixsalia_android_receive_history_search");
		// The text is read from searchInput rather than from s and then trimmed; search trims it
		// again.
		String sName = activity.searchInput.getText().toString().trim();
		activity.search(sName);

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
