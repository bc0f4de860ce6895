/*
 * Click handler for the right button of the upgrade-exit error dialog. It dismisses the task's
 * errorDialog and finishes the PayActivity with fail when the stored code is upgrade-exit or
 * amount-limited. Any other code just closes the dialog.
 */
package com.unionpay.uppay.task;

import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.PayEngine;

final class ExitListener implements View.OnClickListener {
	
	final BaseTask task;
	
	final TaskParams result;
	
	ExitListener(BaseTask task, TaskParams result) {
		this.task = task;
		this.result = result;
	}
	
	public final void onClick(View v) {
		 String tag = "BaseTask";
		 task.errorDialog.dismiss();
         Log.e(tag, "onErrorDialogConfirmed ---");
         PayActivity activity = (PayActivity)task.context;
         int code = result.resultCode;
         if (code == PayEngine.OperationCode.OPERATION_PAYAMOUNT_LIMITED
                 .value) {
             activity.finishWithResult("fail");
         } else if (code == PayEngine.OperationCode.OPERATION_UPGRADE_EXIT
                 .value) {
             activity.finishWithResult("fail");
         }
	}
}
