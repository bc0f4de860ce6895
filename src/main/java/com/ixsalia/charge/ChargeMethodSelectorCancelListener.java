/*
 * Cancel button that finishes ChargeMethodSelector without setting a result, so the caller
 * receives RESULT_CANCELED.
 */
package com.ixsalia.charge;

import android.view.View;
import android.view.View.OnClickListener;

// 取消单击监听器
final class ChargeMethodSelectorCancelListener implements OnClickListener
{
	final ChargeMethodSelector selector;
	
	ChargeMethodSelectorCancelListener(ChargeMethodSelector selector)
	{
		this.selector = selector;
	}
	
	@Override
	public final void onClick(View v)
	{
		selector.finish();
	}
}
