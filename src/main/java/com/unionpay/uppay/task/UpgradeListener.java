/*
 * Left-button handler for every error dialog built by showErrorDialog; it first dismisses
 * errorDialog. For the upgrade-exit code, it gets the upgrade URL from the engine, opens or
 * broadcasts it, and finishes the activity with fail. Any other code goes to handleOperation,
 * which picks the next screen.
 */
package com.unionpay.uppay.task;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.util.LogUtils;
import com.unionpay.uppay.util.NetworkUtil;
import com.unionpay.uppay.util.PayEngine;

final class UpgradeListener implements View.OnClickListener {
	
	final BaseTask task;
	
	final TaskParams result;
	
	UpgradeListener(BaseTask task, TaskParams result) {
		this.task = task;
		this.result = result;
	}
	
	public final void onClick(View v) {
		String tag = "BaseTask";
		task.errorDialog.dismiss();
        Log.e(tag, "onErrorDialogConfirmed +++");
        if (result.resultCode == PayEngine.OperationCode.OPERATION_UPGRADE_EXIT.value) {
            String urlStr = task.data.payEngine.getUpgradeURL();
            PayActivity x = task.activity;
            LogUtils.debug("uppay", "sendUpgradeIntent() +++");
            // open the upgrade page directly, or hand the URL to the host app via broadcast
            if (NetworkUtil.shouldOpenUrl(x.payData)) {
                Uri uri = Uri.parse(urlStr);
                x.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
            	Intent intent;
                // With no resultAction configured, the broadcast uses the default action name; the
                // URL travels in the ResultURL extra.
                if (x.payData.netConfig.resultAction == null) {
                    intent = new Intent("com.unionpay.uppay.resultURL");
                } else {
                    intent = new Intent(x.payData.netConfig.resultAction);
                }
                intent.putExtra("ResultURL", urlStr);
                x.sendBroadcast(intent);
            }
            LogUtils.debug("uppay", "sendUpgradeIntent() ---");
            // Runs after either path, so the upgrade case always ends the flow with fail.
            task.activity.finishWithResult("fail");
        } else {
            task.handleOperation(result);
        }
	}
}
