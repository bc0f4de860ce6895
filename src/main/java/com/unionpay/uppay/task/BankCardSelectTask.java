/*
 * Selects the first loaded bank card and then opens the password entry view. doInBackground only
 * makes the selection. onPostExecute shows the error dialog on failure; otherwise it takes the
 * password view cached under key 20001, or creates and caches one. It then refreshes the card
 * detail, turns SMS mode on and makes that view the content.
 */
package com.unionpay.uppay.task;

import android.app.Activity;
import android.content.Context;

import com.unionpay.uppay.cardform.PasswordView;
import com.unionpay.uppay.util.CommonUtils;
import com.unionpay.uppay.util.LayoutFactory;
import com.unionpay.uppay.util.LogUtils;

public final class BankCardSelectTask extends BaseTask {
    public BankCardSelectTask(Context context) {
        super(context);
    }

    @Override
    protected final Object doInBackground(Object[] paramsArray) {
        TaskParams params = ((TaskParams[]) paramsArray)[0];
        // Needs at least one loaded card. An empty list makes get(0) throw
        // IndexOutOfBoundsException, and a null list throws NullPointerException.
        this.data.selectedBank = this.data.bankCards.get(0);
        return params;
    }

    @Override
    protected final void onPostExecute(final Object params) {
        TaskParams taskParams = (TaskParams) params;
        dismissProgress();
        if (taskParams.failed) {
            showErrorDialog(taskParams);
        } else {
            Activity currentActivity = (Activity) this.context;
            LogUtils.info("uppay", "createInputPasswordView +++");
            LayoutFactory factory = CommonUtils.getPayData(this.context).viewFactory;
            PasswordView passwordView = (PasswordView) factory
                    .getView(20001);
            if (passwordView == null) {
                passwordView = new PasswordView(this.context);
                factory.putView(20001, passwordView);
            }
            // Runs for both new and cached views, so a reused view shows the card that was just
            // selected.
            passwordView.cardDetailView.refresh();

            passwordView.setSmsMode(true);

            LogUtils.info("uppay", "createInputPasswordView ---");
            currentActivity.setContentView(passwordView);
        }
    }
}
