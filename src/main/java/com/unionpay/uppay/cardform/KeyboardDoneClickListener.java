/*
 * Handles the card row's done button: hides the keyboard for whichever of the three input fields
 * has focus, then starts a bank list task with empty parameters.
 */
package com.unionpay.uppay.cardform;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.BankListTask;
import com.unionpay.uppay.task.TaskParams;

final class KeyboardDoneClickListener implements View.OnClickListener {
	final CardInfoView form;

	public KeyboardDoneClickListener(CardInfoView parent) {
		form = parent;
	}

	@Override
	public final void onClick(View view) {
		InputMethodManager im = (InputMethodManager) ((PayActivity) form.getContext())
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hide soft input
		if (form.cardNumberField.editText.isFocused())
			im.hideSoftInputFromWindow(form.cardNumberField.editText.getWindowToken(), 0);
		else if (form.phoneField.editText.isFocused())
			im.hideSoftInputFromWindow(form.phoneField.editText.getWindowToken(), 0);
		else if ((form.codeField != null) && (form.codeField.editText.isFocused()))
			im.hideSoftInputFromWindow(form.codeField.editText.getWindowToken(), 0);
		// 加载银行列表
		TaskParams params = new TaskParams();
		// The task starts whether or not any field had focus.
		BankListTask task = new BankListTask(form.context);
		task.execute(new TaskParams[] { params });
	}
}
