/*
 * Replaces the activity's content with a newly built CardInfoView. When run, it fetches the
 * activity's shared PayData and asks that data's view factory for the view. Because it calls
 * setContentView, it has to run on the UI thread.
 */
package com.unionpay.uppay.cardform;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.data.PayData;
import com.unionpay.uppay.util.CommonUtils;

final class ViewSetterRunnable implements Runnable
{
	final PriceWatcher outer;
    final PayActivity activity;

    ViewSetterRunnable(PriceWatcher outer1, PayActivity activity1)
    {
        outer = outer1;
        activity = activity1;
    }

    @Override
    public final void run()
    {
        PayData payData = CommonUtils.getPayData(activity);
        CardInfoView contentView = payData.viewFactory.createView(activity);
        activity.setContentView(contentView);
    }
}
