/*
 * Rebuilds the payment screen for a card view's activity. When run, it asks the shared view
 * factory for a new view and makes that view the activity's content. CreditCardView creates one of
 * these each time it is attached and stores it on the activity.
 */
package com.unionpay.uppay.cardform;

import android.view.View;

import com.unionpay.uppay.PayActivity;

final class AttachViewRunnable
    implements Runnable
{

    AttachViewRunnable(CreditCardView creditcardview, PayActivity payactivity)
    {
    	owner = creditcardview;
    	activity = payactivity;
        
    }

    /**
     * fullView is checked first, so it wins when both flags are set. If only compactView is set,
     * the 20010 view is built; if neither flag is set, the 20004 view is built.
     */
    @Override
    public final void run()
    {
        View view;
        if(owner.data.netConfig.fullView)
        {
            view = owner.data.viewFactory.createView(activity);
        } else
        if(owner.data.netConfig.compactView)
        {
            view = owner.data.viewFactory.createView(20010);
        } else
        {
            view = owner.data.viewFactory.createView(20004);
        }
        activity.setContentView(view);
    }

    final CreditCardView owner;
    final PayActivity activity;
}
