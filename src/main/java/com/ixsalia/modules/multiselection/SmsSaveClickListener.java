/*
 * Sends the edited SMS text back to the caller as the "resultTxt" extra with RESULT_OK. setResult
 * runs before finish, which is the order needed for the result to reach the caller.
 */
package com.ixsalia.modules.multiselection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** 保存短信：返回编辑后的内容，结算页据此在保存单据后发送短信 */
final class SmsSaveClickListener implements View.OnClickListener {
	final SMSActivity activity;

	SmsSaveClickListener(SMSActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("resultTxt", activity.contentEdit.getText().toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
