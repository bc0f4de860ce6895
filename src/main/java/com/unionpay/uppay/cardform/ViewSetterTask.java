/*
 * Swaps the activity's content for a view made by the view factory of the shared PayData, which is
 * fetched from the activity when the task runs. Like any setContentView call, it has to run on the
 * UI thread.
 */
package com.unionpay.uppay.cardform;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;

final class ViewSetterTask
    implements Runnable
{

    ViewSetterTask(ExistingOrderReader existingorderreader, PayActivity payactivity)
    {
    	outer = existingorderreader;
        activity = payactivity;
    }

    @Override
    public final void run()
    {
        PayData payData = CommonUtils.getPayData(activity);
        activity.setContentView(payData.viewFactory.createView(activity));
    }

    final ExistingOrderReader outer;
    final PayActivity activity;
}
